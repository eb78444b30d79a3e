/*
 * Application subclass that, at process start, sets up push, sharing, Baidu location, video and
 * image-loading libraries. It then reads saved SystemInfo to point ApiConfig's server addresses
 * before handing them to MATool. A background HandlerThread with its AgentHandler, a lazily built
 * DbHelper and static DisplayImageOptions presets are shared across the app through static
 * accessors, most of which dereference instance and so need onCreate to have run. The first
 * location fix is written to the static location string, and the client is then stopped.
 * SharedPreferences helpers persist the last location and per-package DownloadInfo records, the
 * latter as Base64 of Java serialization, and swallow any failure.
 */
package com.garvezo.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Base64;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.api.Constants;
import com.jalrirex.model.DownloadInfo;
import com.jalrirex.model.SystemInfo;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.state.AppState;
import com.jalrirex.task.EmptyAsyncTask;
import com.jalrirex.util.db.DbHelper;
import com.jalrirex.util.store.LoginManager;
import com.jalrirex.util.time.TimeUtil;
import com.jalrirex.util.user.UserManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ocean.app.BaseApplication;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;

import io.vov.vitamio.Vitamio;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.Set;

public class CustomApplication extends BaseApplication {

    /**
     * Created on the first getDbHelper call and closed in onTerminate only if it was ever created.
     */
    private DbHelper dbHelper;
    /**
     * Background thread started in onCreate; its Looper drives agentHandler, and stopAgentThread
     * quits it.
     */
    private HandlerThread agentThread = null;
    private AgentHandler agentHandler = null;
    private ImageLoader imageLoader = null;
    public boolean loggingEnabled = true;
    public static boolean enabledFlag = false;
    public static CustomApplication instance = null;
    public static String logTag = "CustomApplication";
    public static boolean readyFlag = true;
    /**
     * Process-wide state shared through this static field; it is created when the class loads,
     * before onCreate runs.
     */
    public static AppState appState = new AppState();
    /**
     * Holds the last resumed Activity; it is set on resume and cleared on destroy, so it can be
     * null between activities.
     */
    public static Context currentActivity;

    private LocationClient locationClient = null;

    /**
     * Passed together with maAppKey to MATool.initialize in onCreate.
     */
    public final String maAppCode = "YOUR_MA_APP_CODE";
    public final String maAppKey = "YOUR_MA_APP_KEY";
    /**
     * Forwarded to MATool as its scan span; initLocation uses its own local 1000 ms span for the
     * location client.
     */
    public final int locationScanSpan = 1000;

    /**
     * Plain flag with no synchronization; every onCreate resets it to false.
     */
    private boolean downloading;

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean isDownload) {
        this.downloading = isDownload;
    }

    /**
     * Returns the instance set by onCreate. When ObjTool.isNotNull reports instance as absent, a
     * new CustomApplication is built with new; such an object was never attached by the framework,
     * so callers that use it as a Context rely on onCreate having already set instance.
     */
    public static synchronized CustomApplication getApp() {
        if (!ObjTool.isNotNull(instance)) {
            instance = new CustomApplication();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloading = false;
        SDKInitializer.initialize(this);

        // From here on, getApp and the static accessors return this object.
        instance = this;
        new EmptyAsyncTask().execute();
        // mContext is an inherited field; it must be set before the PhoneUtil.getDeviceId call
        // below, which reads it.
        mContext = getApplicationContext();
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // Keeps at most the 3 latest JPush notifications shown; older ones are dropped as new ones
        // arrive.
        JPushInterface.setLatestNotificationNumber(this, 3);
        ShareSDK.initSDK(this);
        initLocation();
        Vitamio.initialize(this);
        // Tags this device with a single tag, its device id. The callback ignores the result code,
        // so a failed tag call is not retried.
        Set<String> s = new HashSet<String>();
        s.add(PhoneUtil.getDeviceId(mContext));
        JPushInterface.setTags(mContext, s, new TagAliasCallback() {

            @Override
            public void gotResult(int arg0, String arg1, Set<String> arg2) {
            }
        });
        // The thread must be started before getLooper, which waits until the thread's Looper
        // exists. Messages sent to agentHandler then run on this thread, not the main one.
        agentThread = new HandlerThread("DatanAgentRunnable");
        agentThread.start();
        agentHandler = new AgentHandler(agentThread.getLooper());
        // Configures the global ImageLoader singleton; getInstance on the next line returns that
        // same configured object.
        initImageLoader(getApplicationContext());
        imageLoader = ImageLoader.getInstance();

        // When saved SystemInfo exists, server addresses from it overwrite ApiConfig's static
        // fields; otherwise ApiConfig keeps whatever values it already holds.
        SystemInfo systemInfo = LoginManager.getSystemInfo();
        if (ObjTool.isNotNull(systemInfo)) {
            ApiConfig.serverIp = systemInfo.logServer.server_ip;
            ApiConfig.serverPort = systemInfo.logServer.server_port;
            // Only the exact string "1" sets initialized to true; "0", any other text or null
            // gives false, since "1".equals(null) is false.
            Constants.initialized = "1".equals(systemInfo.updateInfo.is_update);
            ApiConfig.funBaseUrl = systemInfo.servers.getFun();
            ApiConfig.ucBaseUrl = systemInfo.servers.getUser();
            LogUtils.e("Create SERVERIP_USER: " + ApiConfig.ucBaseUrl);
            // The bbs base is optional. With a base B, the upload address becomes
            // B/upload/upload_pic; without one, both q URLs keep their prior values.
            if (ObjTool.isNotNull(systemInfo.servers.getBbs())) {
                ApiConfig.qBaseUrl = systemInfo.servers.getBbs();
                ApiConfig.qUploadUrl = systemInfo.servers.getBbs() + "/upload/upload_pic";
            }
            // The base URLs must be assigned above before these calls, which take them as
            // arguments; appBaseUrl is not taken from SystemInfo, so the mob URLs are rebuilt from
            // its existing value.
            ApiConfig.updateMobUrls(ApiConfig.appBaseUrl);
            ApiConfig.updateFunUrls(ApiConfig.funBaseUrl);
            ApiConfig.updateUserCenterUrls(ApiConfig.ucBaseUrl);

            float density = getResources().getDisplayMetrics().density;
            LogUtils.e("screen density: " + density);
            LogUtils.e("Create set User path: " + ApiConfig.ucBaseUrl);
        }
        LogUtils.e("------------------SpServerTimeUtil.gTimeDiff():" + TimeUtil.getTimeDiff());
        LogUtils.allowAll = true;
        // Uses serverIp and serverPort as just set (or their prior values) and the location string
        // as it stands now. The location listener fills that string asynchronously, so it may
        // still hold its earlier value at this point.
        MATool.initialize(CustomApplication.this, TimeUtil.getTimeDiff(), maAppKey,
                ApiConfig.serverIp, ApiConfig.serverPort, location, UserManager.getUserId(), maAppCode,
                locationScanSpan);

        // Only the resume and destroy callbacks do anything; the others are empty.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The identity check stops an older activity's late destroy from clearing a newer
                // one. For example, A resumes, then B resumes, then A is destroyed:
                // currentActivity stays B.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

        });
    }


    /**
     * Creates the DbHelper on first use and returns that same object on later calls until
     * onTerminate closes it.
     */
    public DbHelper getDbHelper() {
        if (dbHelper == null) {
            dbHelper = new DbHelper(this);
        }
        return dbHelper;
    }

    public HandlerThread getAgentThread() {
        return agentThread;
    }

    /**
     * Requires onCreate to have set instance, and the handler is only non-null once onCreate has
     * reached the HandlerThread setup.
     */
    public static AgentHandler getAgentHandler() {
        return instance.agentHandler;
    }

    /**
     * Dereferences instance, so it must not be called before onCreate has run.
     */
    public static Context getAppContext() {
        return (Context) instance.getApplicationContext();
    }

    @Override
    public void onTerminate() {
        // Closes the database only if getDbHelper ever created it.
        super.onTerminate();
        ShareSDK.stopSDK(this);
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    /**
     * Options are GPS on, bd09ll coordinates and a request every 1000 ms. LocationReceiver stops
     * the client after the first non-null fix, so periodic requests last only until then.
     */
    private void initLocation() {
        //声明LocationClient类
        locationClient = new LocationClient(this);
        //注册监听函数
        locationClient.registerLocationListener(new LocationReceiver());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//可选，默认false,设置是否使用gps

        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        int span = 1000;
        option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        locationClient.setLocOption(option);
        //开始定位
        locationClient.start();
    }

    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            if (location != null) {
                // Stored as longitude then latitude, joined by a colon; for example, longitude
                // 116.4 and latitude 39.9 give "116.4:39.9".
                CustomApplication.location = location.getLongitude() + ":"
                        + location.getLatitude();
                // After this stop, no further fixes reach this listener, so location keeps this
                // first value.
                locationClient.stop();

            }
        }
    }

    /**
     * Quits the looper at once: messages still queued are discarded, and later sends to
     * agentHandler no longer run.
     */
    public void stopAgentThread() {
        agentThread.quit();
    }

    /**
     * Static, so it needs no instance. LIFO loads the newest request first. The memory cache is 20
     * * 1024 * 1024 = 20,971,520 bytes. The disk cache is capped at 52,428,800 bytes or 5000
     * files, with file names taken from the MD5 of the URI. Thread priority is NORM_PRIORITY - 2 =
     * 3, below normal. Only one decoded size per image is kept in memory.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).memoryCache(new LruMemoryCache(20 * 1024 * 1024))
                .memoryCacheSize(20 * 1024 * 1024)
                .discCacheSize(50 * 1024 * 1024).discCacheFileCount(5000).enableLogging()
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public class AgentHandler extends Handler {

        public AgentHandler() {
            super();
        }

        public AgentHandler(Looper looper) {
            super(looper);

        }

    }

    /**
     * The presets below mostly share one pattern: a single drawable for stub, empty URI and
     * failure, and memory plus disk caching. RGB_565 uses 2 bytes per pixel instead of 4 for
     * ARGB_8888, so a 400x400 image takes 320,000 bytes rather than 640,000.
     */
    public static DisplayImageOptions listImageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_img_conlist).showImageForEmptyUri(R.drawable.default_img_conlist)
            .showImageOnFail(R.drawable.default_img_conlist).imageScaleType(ImageScaleType.EXACTLY).cacheInMemory().bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisc().build();

    /**
     * Same as listImageOptions, but drawn with corners rounded at a radius of 15 pixels.
     */
    public static DisplayImageOptions roundedImageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_img_conlist).showImageForEmptyUri(R.drawable.default_img_conlist)
            .showImageOnFail(R.drawable.default_img_conlist).imageScaleType(ImageScaleType.EXACTLY).displayer(new RoundedBitmapDisplayer(15)).cacheInMemory().bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisc()
            .build();

    public static DisplayImageOptions adImageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.def_ad).showImageForEmptyUri(R.drawable.def_ad).imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.def_ad).cacheOnDisc().cacheInMemory().build();

    public static DisplayImageOptions galleryImageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_img_gallery).showImageForEmptyUri(R.drawable.default_img_gallery)
            .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.default_img_gallery).cacheInMemory().cacheOnDisc().build();

    public static DisplayImageOptions videoImageOptions = new DisplayImageOptions.Builder().showStubImage(com.garvezo.app.R.drawable.video_hc_bg).showImageForEmptyUri(R.drawable.video_hc_bg)
            .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.video_hc_bg).cacheInMemory().cacheOnDisc().build();

    public static final String secretKey = "YOUR_API_KEY";
    /**
     * Sets no placeholders, no scale type and no memory caching, so images go only to the disk
     * cache.
     */
    public static DisplayImageOptions cacheOnlyImageOptions = new DisplayImageOptions.Builder().cacheOnDisc().build();

    public static DisplayImageOptions goodsImageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_img_goods).showImageForEmptyUri(R.drawable.default_img_goods)
            .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.default_img_goods).cacheInMemory().cacheOnDisc().build();

    public static DisplayImageOptions hdpImageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.czg_mr_hdp).showImageForEmptyUri(R.drawable.czg_mr_hdp)
            .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.czg_mr_hdp).cacheInMemory().cacheOnDisc().build();

    /**
     * EXACTLY_STRETCHED may also scale small images up to the target size; a radius of 200 draws a
     * circle on a square view up to 400 pixels wide.
     */
    public static DisplayImageOptions userIconImageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_rightimg_user).showImageForEmptyUri(R.drawable.icon_rightimg_user)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.icon_rightimg_user).displayer(new RoundedBitmapDisplayer(200)).cacheInMemory()
            .cacheOnDisc().build();

    /**
     * Same shape as userIconImageOptions, but with touxiang_bg for every placeholder.
     */
    public static DisplayImageOptions avatarImageOptions = new DisplayImageOptions.Builder().showStubImage(com.garvezo.app.R.drawable.touxiang_bg).showImageForEmptyUri(com.garvezo.app.R.drawable.touxiang_bg)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(com.garvezo.app.R.drawable.touxiang_bg).displayer(new RoundedBitmapDisplayer(200)).cacheInMemory()
            .cacheOnDisc().build();

    /**
     * Sets the same options as goodsImageOptions.
     */
    public static DisplayImageOptions goodsThumbImageOptions = new DisplayImageOptions.Builder().showStubImage(com.garvezo.app.R.drawable.default_img_goods).showImageForEmptyUri(com.garvezo.app.R.drawable.default_img_goods)
            .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(com.garvezo.app.R.drawable.default_img_goods).cacheInMemory().cacheOnDisc().build();

    /**
     * transparentImageOptions and blankImageOptions set the same options in a different call
     * order, so they behave alike.
     */
    public static DisplayImageOptions transparentImageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.transparent_drawable).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.drawable.transparent_drawable).showImageOnFail(R.drawable.transparent_drawable).cacheInMemory().cacheOnDisc().build();

    public static DisplayImageOptions blankImageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.transparent_drawable).showImageForEmptyUri(R.drawable.transparent_drawable)
            .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory().showImageOnFail(R.drawable.transparent_drawable).cacheOnDisc().build();

    /**
     * Keys must match those read in getSavedLocation, including the lontitude spelling; city and
     * district are written but not read back there. commit writes synchronously on the calling
     * thread, and a null location throws inside the try, where it is only printed.
     */
    public static void saveLocation(BDLocation location) {
        try {
            SharedPreferences har = getApp().getSharedPreferences("location", MODE_PRIVATE);
            SharedPreferences.Editor editor = har.edit();
            editor.putString("latitude", location.getLatitude() + "");
            editor.putString("lontitude", location.getLongitude() + "");
            editor.putString("address", location.getAddrStr());
            editor.putString("city", location.getCity());
            editor.putString("district", location.getDistrict());
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" if the package manager cannot find this package; needs instance to be set.
     */
    public static String getVersionName() {
        // 获取packagemanager的实例
        String verName = "";
        try {
            verName = instance.getPackageManager()
                    .getPackageInfo(instance.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * Returns null when nothing was saved or on any exception. Only latitude, longitude and
     * address are restored. If a stored value fails to parse, the caught exception leaves u
     * returned as filled so far, e.g. latitude set but longitude unset.
     */
    public static BDLocation getSavedLocation() {
        BDLocation u = null;
        try {
            SharedPreferences har = getApp().getSharedPreferences("location", MODE_PRIVATE);
            if (har != null) {
                if (ObjTool.isNotNull(har.getString("latitude", ""))) {
                    u = new BDLocation();
                    u.setLatitude(Double.valueOf(har.getString("latitude", "")));
                    u.setLongitude(Double.valueOf(har.getString("lontitude", "")));
                    u.setAddrStr(har.getString("address", ""));
                    LogUtils.e("save==" + u.getAddrStr());
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return u;
    }

    /**
     * Each package name is its own key, so saving again replaces the earlier record. The object is
     * Java-serialized, then Base64 encoded with DEFAULT flags, which getDownloadInfo decodes with
     * the same flags. DownloadInfo must be Serializable, or writeObject throws and nothing is
     * stored.
     */
    public static void saveDownloadInfo(String packageName, DownloadInfo downloadInfo) {
        try {
            SharedPreferences har = getApp().getSharedPreferences("download", MODE_PRIVATE);
            SharedPreferences.Editor editor = har.edit();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(downloadInfo);
            String personBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            editor.putString(packageName, personBase64);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Edits only when the key exists, so removing an unknown package does nothing.
     */
    public static void removeDownloadInfo(String packageName) {
        try {
            SharedPreferences har = getApp().getSharedPreferences("download", MODE_PRIVATE);
            if (har.contains(packageName)) {
                SharedPreferences.Editor editor = har.edit();
                editor.remove(packageName);
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses saveDownloadInfo: Base64 decode, then readObject and cast. Returns null for an
     * unknown package and for any decode, deserialization or cast failure, since every exception
     * is caught here.
     */
    public static DownloadInfo getDownloadInfo(String packageName) {
        DownloadInfo info = null;
        try {
            SharedPreferences har = getApp().getSharedPreferences("download", MODE_PRIVATE);
            if (!har.contains(packageName)) {
                info = null;
            } else {
                String downloadStr = har.getString(packageName, "");
                LogUtils.e("downloadStr: " + downloadStr);
                byte[] base64Bytes = Base64.decode(downloadStr, Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
                ObjectInputStream ois = new ObjectInputStream(bais);
                info = (DownloadInfo) ois.readObject();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return info;
    }
}
