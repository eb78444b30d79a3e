package com.jalrirex.protollib.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.ocean.util.PhoneUtil;

import org.json.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's usage statistics ("MA"): action logs, the client session, page views and errors. Each
 * record is one JSON object (a common header plus its own fields) sent as one UDP datagram to the
 * log server given to initialize. Sending runs on a worker thread, never throws, and a record that
 * cannot be sent is dropped. Before initialize, records are dropped.
 */
public class MATool {

    private static MATool instance = null;
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();

    private Context context;
    private long timeOffsetSec;
    private String appKey;
    private String appCode;
    private String serverIp;
    private int serverPort;
    private String location;
    private String userId;
    private int interval;
    private long sessionStart = 0L;
    private long pageResumeTime = 0L;

    public static synchronized MATool getInstance() {
        if (instance == null) {
            instance = new MATool();
        }
        return instance;
    }

    /** Sets (or replaces) the configuration. location is "lng:lat" or null; userId the auth token. */
    public static void initialize(Context context, long timeOffsetSec, String appKey,
            String serverIp, int serverPort, String location, String userId, String appCode,
            int interval) {
        MATool ma = getInstance();
        synchronized (ma) {
            ma.context = context == null ? null : context.getApplicationContext();
            ma.timeOffsetSec = timeOffsetSec;
            ma.appKey = appKey;
            ma.serverIp = serverIp;
            ma.serverPort = serverPort;
            ma.location = location;
            ma.userId = userId;
            ma.appCode = appCode;
            ma.interval = interval;
        }
    }

    /** Device time corrected by the server offset, in seconds. */
    private long now() {
        return System.currentTimeMillis() / 1000L + timeOffsetSec;
    }

    private synchronized JSONObject header(String type) throws Exception {
        JSONObject jo = new JSONObject();
        jo.put("type", type);
        jo.put("appkey", appKey);
        jo.put("appcode", appCode);
        jo.put("deviceid", context == null ? "" : PhoneUtil.getDeviceId(context));
        jo.put("userid", userId == null ? "" : userId);
        jo.put("time", now());
        jo.put("location", location == null ? "" : location);
        jo.put("appversion", context == null ? "" : PhoneUtil.getApplicationVersion(context));
        return jo;
    }

    private void send(final JSONObject record) {
        final String host;
        final int port;
        synchronized (this) {
            host = serverIp;
            port = serverPort;
        }
        if (host == null || host.length() == 0 || port <= 0) {
            return;
        }
        try {
            sender.execute(new Runnable() {
                @Override
                public void run() {
                    DatagramSocket socket = null;
                    try {
                        byte[] data = record.toString().getBytes("UTF-8");
                        socket = new DatagramSocket();
                        socket.send(new DatagramPacket(data, data.length,
                                InetAddress.getByName(host), port));
                    } catch (Exception e) {
                        // Dropped silently.
                    } finally {
                        if (socket != null) {
                            socket.close();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Dropped silently.
        }
    }

    /** One user action on a page; detailJson is the JSONHelper text of the action bean, or "". */
    public void sendActionLog(Context context, String pageName, String action, String detailJson) {
        try {
            JSONObject jo = header("action");
            jo.put("page", pageName == null ? "" : pageName);
            jo.put("action", action == null ? "" : action);
            jo.put("detail", detailJson == null ? "" : detailJson);
            send(jo);
        } catch (Exception e) {
            // Dropped silently.
        }
    }

    /** The client session of this start: device, system, app, screen and network. */
    public void sendClientSession(Context context) {
        try {
            sessionStart = now();
            JSONObject jo = header("session");
            jo.put("model", Build.MODEL);
            jo.put("os", "Android " + Build.VERSION.RELEASE);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            jo.put("screen", dm.widthPixels + "x" + dm.heightPixels);
            jo.put("network", PhoneUtil.isWifi(context) ? "wifi" : "mobile");
            send(jo);
        } catch (Exception e) {
            // Dropped silently.
        }
    }

    public void sendErrorLog(String where, String message) {
        try {
            JSONObject jo = header("error");
            jo.put("where", where == null ? "" : where);
            jo.put("message", message == null ? "" : message);
            send(jo);
        } catch (Exception e) {
            // Dropped silently.
        }
    }

    public static void onResumeCdtv(Context context) {
        MATool ma = getInstance();
        ma.pageResumeTime = ma.now();
    }

    /** A page view: enter time (unix seconds as text), leave time and duration. */
    public static void onPauseCdtv(Context context, String pageName, String resumeTime,
            String userId) {
        MATool ma = getInstance();
        try {
            long enter;
            try {
                enter = Long.parseLong(resumeTime);
            } catch (Exception e) {
                enter = ma.pageResumeTime;
            }
            long leave = ma.now();
            JSONObject jo = ma.header("page");
            jo.put("page", pageName == null ? "" : pageName);
            jo.put("userid", userId == null ? "" : userId);
            jo.put("enter", enter);
            jo.put("leave", leave);
            jo.put("duration", Math.max(0L, leave - enter));
            ma.send(jo);
        } catch (Exception e) {
            // Dropped silently.
        }
    }

    /** A page went to the background: the session so far is reported. */
    public static void onStopCdtv(Context context) {
        MATool ma = getInstance();
        try {
            JSONObject jo = ma.header("stop");
            jo.put("duration", ma.sessionStart > 0 ? Math.max(0L, ma.now() - ma.sessionStart) : 0L);
            ma.send(jo);
        } catch (Exception e) {
            // Dropped silently.
        }
    }
}
