package com.jalrirex.util.time;

import android.content.Context;

import com.garvezo.app.CustomApplication;
import com.jalrirex.api.Constants;

/**
 * The server clock. The offset (server minus device, in seconds) is kept in the
 * Constants.prefFileName preferences so that the next start can use it before the server answers.
 * Every "now" getter returns the corrected time in milliseconds.
 */
public class TimeUtil {

    private static final String KEY_OFFSET = "server_time_offset";
    private static Long offset = null;

    public static synchronized void setTimeOffset(long seconds) {
        offset = seconds;
        try {
            CustomApplication.getAppContext()
                    .getSharedPreferences(Constants.prefFileName, Context.MODE_PRIVATE).edit()
                    .putLong(KEY_OFFSET, seconds).commit();
        } catch (Exception e) {
            // Without an application context the offset is kept in memory only.
        }
    }

    public static synchronized long getTimeOffset() {
        if (offset == null) {
            try {
                offset = CustomApplication.getAppContext()
                        .getSharedPreferences(Constants.prefFileName, Context.MODE_PRIVATE)
                        .getLong(KEY_OFFSET, 0L);
            } catch (Exception e) {
                return 0L;
            }
        }
        return offset;
    }

    public static long getTimeDiff() {
        return getTimeOffset();
    }

    public static long getServerTimeOffset() {
        return getTimeOffset();
    }

    /** Device time corrected by the server offset, in milliseconds. */
    public static long getCurrentTime() {
        return System.currentTimeMillis() + getTimeOffset() * 1000L;
    }

    public static long getServerTime() {
        return getCurrentTime();
    }

    public static long now() {
        return getCurrentTime();
    }

    public static long currentTimeMillis() {
        return getCurrentTime();
    }

    public static long getTimeStamp() {
        return getCurrentTime();
    }

    public static long getTimestamp() {
        return getCurrentTime();
    }
}
