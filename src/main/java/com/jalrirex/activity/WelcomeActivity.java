/*
 * Runs the startup sequence that leads to the home screen. With a network available it fetches
 * system configuration and stores it. It then points the API and analytics settings at the servers
 * named there, starts downloading bottom-bar icons and asks whether an update exists. If no update
 * is required, or an optional one is declined, a splash with the cached ad image runs for 3.5
 * seconds while the next ad image is fetched for later launches. The handler opens HomeActivity
 * only after both the splash timer and the icon download, or its failure, have reported, whichever
 * comes last.
 */
package com.jalrirex.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.home.HomeActivity;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.api.Constants;
import com.jalrirex.util.ResultCallback;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.util.store.AdImageCache;
import com.jalrirex.util.store.LoginManager;
import com.jalrirex.util.time.TimeUtil;
import com.jalrirex.model.AdImageStruct;
import com.jalrirex.model.Block;
import com.jalrirex.model.SystemInfo;
import com.jalrirex.model.UpdateEntity;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.task.ApiManager;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.task.SpaceInfoTask;
import com.jalrirex.upgrade.service.DownloadService;
import com.jalrirex.upgrade.service.IDownloadService;
import com.jalrirex.view.AppRecoView;
import com.ocean.app.ExitApplication;
import com.ocean.net.ITask;
import com.ocean.net.ITaskListener;
import com.ocean.net.NetCallBack;
import com.ocean.net.Task;
import com.ocean.util.AppTool;
import com.ocean.util.FileManager;
import com.ocean.util.FileTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.ocean.util.StringTool;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

@SuppressLint("HandlerLeak")
public class WelcomeActivity extends BaseActivity implements
        AppRecoView.CallBack {

    private ImageView logoIv;
    /**
     * Created in serverTimeCallback, and handleStartup writes through it, so handleStartup must
     * not run before a successful config fetch.
     */
    private SharedPreferences.Editor prefEditor = null;
    /**
     * The key is firstTime followed by the app version, so the first-launch flag resets for each
     * new version.
     */
    private String firstTimeKey = "";
    private boolean firstTime = false;
    private int retryCount = 0;
    private List<String> iconUrls = null;//欲下载的代表底部导航栏图标的url地址

    /**
     * Message codes for the handler; the splash timer uses code 1.
     */
    private final int MSG_DOWNLOAD_FAIL = 1000;//底部图标下载失败
    private final int MSG_DOWNLOAD_OK = 1001;//底部图标下载成功
    /**
     * Static, so every instance of this activity shares it; serviceConnection sets it and clears
     * it.
     */
    static IDownloadService downloadService;
    /**
     * Set once bindService has succeeded; onDestroy unbinds only when it is set.
     */
    private boolean serviceBound;
    /**
     * downloadDone and timerDone together gate the move to HomeActivity, and whichever handler
     * message arrives second performs it.
     */
    private boolean downloadDone = false;
    private boolean timerDone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_welcome);
        mContext = this;

        try {
            // Writes an empty file named sys under Constants.mainColumnDir; a failed write is only
            // printed and startup goes on.
            FileTool
                    .writeFileSdcardFile(
                            Constants.mainColumnDir
                                    + "sys", "");
        } catch (IOException e) {
            e.printStackTrace();
        }

        checkNetwork();

    }

    @Override
    protected void onDestroy() {
        // The flag is cleared before unbinding, so the connection is released at most once.
        if (serviceBound) {
            serviceBound = false;
            unbindService(serviceConnection);
        }
        super.onDestroy();
    }

    void checkNetwork() {
        if (PhoneUtil.isNetAvaiable(mContext)) {
            initLogo();

        } else {
            // Without a network nothing is fetched, and startup stops at the settings dialog.
            Navigator.showNetworkSettingsDialog(mContext);
        }

    }

    void initLogo() {
        logoIv = (ImageView) findViewById(R.id.logoIv);
        fetchServerTime();
    }

    /**
     * Starts the config fetch. The retry in onError and clickLastImg both call it again.
     */
    private void fetchServerTime() {
        new ApiRequestTask(serverTimeCallback).execute(ApiConfig.configUrl);
    }

    NetCallBack serverTimeCallback = new NetCallBack() {

        @Override
        public void onSuccess(Object... obj) {
            dismissProgress();
            if (ObjTool.isNotNull(obj)) {
                // Unchecked cast: the task is expected to deliver a SingleResult of SystemInfo as
                // its first argument.
                SingleResult<SystemInfo> oResult = (SingleResult<SystemInfo>) obj[0];

                SystemInfo systemInfo = oResult.getData();
                // The stored info must be read before saveSystemInfo below overwrites it, or the
                // comparison would always see equal values. On the first launch none is stored.
                SystemInfo savedInfo = LoginManager.getSystemInfo();
                long savedLastadd = savedInfo == null ? 0 : savedInfo.getLastadd();
                LogUtils.e("client last add: " + savedLastadd);

                // Example: a stored value of 100 and a server value of 120 set needOnClick. The
                // 120 is then stored, so the next launch compares against 120.
                if (systemInfo.getRss().getLastadd() > savedLastadd) {
                    systemInfo.setNeedOnClick(true);
                }
                systemInfo.lastadd = systemInfo.getRss().getLastadd();
                LoginManager.saveSystemInfo(systemInfo);

                // Only the block with id "1" supplies icons, and the loop stops after the first
                // such block. Without an icon download, home opens after the splash alone.
                downloadDone = true;
                for (int i = 0; i < systemInfo.getBlocks().size(); i++) {
                    Block block = systemInfo.getBlocks().get(i);
                    if (!"1".equals(block.getBlock_id())) {
                        continue;
                    }

                    if (ObjTool.isNotNull(block.getMenus())) {
                        iconUrls = new ArrayList<>();
                        // Each menu adds two URLs, the default icon and then the selected icon, so
                        // three menus give six URLs.
                        for (int j = 0; j < block.getMenus().size(); j++) {
                            iconUrls.add(block.getMenus().get(j).getIcon());//默认图标
                            iconUrls.add(block.getMenus().get(j).getIcon_selected());//选中图标
                        }
                        // MSG_DOWNLOAD_OK and MSG_DOWNLOAD_FAIL both count toward opening home.
                        Task task = FileManager.instance().downLoadFileToUrls(mContext, iconUrls, Constants.iconDirSuffix);
                        // A null task means no download started, so downloadDone stays true and
                        // only the timer gates the move to home.
                        if (task != null) {
                            downloadDone = false;
                            task.addListener(new ITaskListener<ITask>() {

                                @Override
                                public void onStarted(ITask task, Object arg) {

                                }

                                @Override
                                public void onCanceled(ITask task, Object arg) {

                                }

                                @Override
                                public void onFail(ITask task, Object[] arg) {
                                    LogUtils.e("下载失败++++++++++");
                                    handler.sendEmptyMessage(MSG_DOWNLOAD_FAIL);
                                }

                                @Override
                                public void onSuccess(ITask task, Object[] arg) {
                                    LogUtils.e("下载成功++++++++++");
                                    handler.sendEmptyMessage(MSG_DOWNLOAD_OK);
                                }
                            });
                            // The download runs on the application's agent handler, and its
                            // listener reports back through this activity's handler.
                            CustomApplication.getAgentHandler().post(task);//处理图标下载
                        }
                        break;
                    }
                }

                ApiConfig.serverIp = systemInfo.logServer.server_ip;
                ApiConfig.serverPort = systemInfo.logServer.server_port;
                LogUtils.e("获取时间成功---------serverTimeCallBack---onSuccess"
                        + systemInfo.nowTime);
                // The offset is server seconds minus local seconds: a nowTime of 1000 with a local
                // clock of 998500 ms gives 1000 - 998 = 2.
                TimeUtil.setTimeOffset(systemInfo.nowTime
                        - System.currentTimeMillis() / 1000);
                StringTool.setSysGapTime(systemInfo.nowTime
                        - System.currentTimeMillis() / 1000);
                // Without servers, the fun and user base URLs keep their earlier values. The bbs
                // URL and its upload URL change only when bbs is present.
                if (systemInfo.servers != null) {
                    ApiConfig.funBaseUrl = systemInfo.servers.getFun();
                    ApiConfig.ucBaseUrl = systemInfo.servers.getUser();
                    LogUtils.e("SERVERIP_USER: " + ApiConfig.ucBaseUrl);

                    if (ObjTool.isNotNull(systemInfo.servers.getBbs())) {
                        ApiConfig.qBaseUrl = systemInfo.servers.getBbs();
                        ApiConfig.qUploadUrl = ApiConfig.qBaseUrl
                                + "/upload/upload_pic";
                    }
                }

                // Runs after the base URL assignments above, so the update calls get the new fun
                // and user values.
                ApiConfig.updateMobUrls(ApiConfig.appBaseUrl);
                ApiConfig.updateFunUrls(ApiConfig.funBaseUrl);
                ApiConfig.updateUserCenterUrls(ApiConfig.ucBaseUrl);
                LogUtils.e("set User path: " + ApiConfig.ucBaseUrl);

                // Must follow setTimeOffset and the log server assignment, since it takes the
                // offset and server address set above.
                MATool.initialize(CustomApplication.getApp(), TimeUtil.getTimeOffset(),
                        "YOUR_APP_CODE", ApiConfig.serverIp,
                        ApiConfig.serverPort, CustomApplication.location,
                        UserManager.getUserId(), "YOUR_GROUP_CODE",
                        1000);

                MATool.getInstance().sendClientSession(mContext);
                SharedPreferences prefs = getSharedPreferences("Pref_File",
                        mContext.MODE_PRIVATE);
                prefEditor = prefs.edit();
                // is first in;
                firstTimeKey = "firstTime"
                        + PhoneUtil.getApplicationVersion(mContext);
                // Defaults to true when the key is missing, which happens on the first launch of
                // this version.
                firstTime = prefs.getBoolean(firstTimeKey, true);
                // Startup continues in the callback of checkUpdate; nothing later in this method
                // waits for it.
                checkUpdate();
            }
        }

        // Retries with no upper bound, 2 seconds after each failure, without holding up the UI
        // thread; retryCount is only logged.
        @Override
        public void onError(Object... obj) {
            dismissProgress();
            retryCount++;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchServerTime();
                }
            }, 2000);
            LogUtils
                    .e("获取时间失败，重新尝试---------serverTimeCallBack---onError"
                            + retryCount);
        }

    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity starts finishing are dropped. After the
            // first finish(), a late timer or download message therefore cannot open HomeActivity
            // a second time.
            if (isFinishing()) {
                return;
            }
            // While CustomApplication.enabledFlag is set, the next message is consumed without
            // effect and the flag is cleared; a message dropped this way is not sent again.
            if (CustomApplication.enabledFlag) {
                CustomApplication.enabledFlag = false;
                return;
            }
            switch (msg.what) {
                // Splash timer posted by startSplash after 3500 ms. It opens home now only if the
                // icon download has already reported.
                case 1:
                    timerDone = true;
                    if (downloadDone) {
                        dismissProgress();
                        Intent homeIntent = new Intent(mContext,
                                HomeActivity.class);
                        startActivity(homeIntent);
                        overridePendingTransition(R.anim.a2n_anim, 0);
                        finish();
                    }
                    break;
                // Failure and success are handled alike: either one marks the download done, and
                // home opens now only if the splash timer has already fired.
                case MSG_DOWNLOAD_FAIL://下载底部图片失败, 照样进入首页
                case MSG_DOWNLOAD_OK://下载底部图片成功
                    downloadDone = true;
                    if (timerDone) {
                        Intent homeIntent = new Intent(mContext,
                                HomeActivity.class);
                        startActivity(homeIntent);
                        overridePendingTransition(R.anim.a2n_anim, 0);
                        finish();
                    }
                    break;
            }
        }

        ;
    };

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            downloadService = null;
        }

        @Override
        public void onServiceConnected(ComponentName arg0, IBinder arg1) {
            // Converts the binder into the AIDL interface and at once asks the service to start
            // downloading; a RemoteException is only printed.
            downloadService = IDownloadService.Stub.asInterface(arg1);
            try {
                downloadService.startDownload();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Back opens the exit dialog and consumes the key, so Back never closes this activity
        // directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Navigator.showExitDialog(mContext);
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    protected void checkUpdate() {
        // A network error only shows a toast, and a null response does nothing. Startup goes on
        // only through handleStartup or the update dialog.
        ApiManager.getInstance().checkUpdate(
                new ResultCallback<SingleResult<UpdateEntity>>() {

                    @Override
                    public void onError(Call call, Exception e) {
                        AppTool.tsMsg(mContext, "请检查网络设置");
                    }

                    @Override
                    public void onResponse(SingleResult<UpdateEntity> response) {
                        if (response != null) {
                            if (response.getCode() == 0
                                    && response.getData() != null) {
                                UpdateEntity updateEntity = response.getData();
                                if (updateEntity.isIs_update()) {

                                    // if is force update
                                    Constants.initialized = updateEntity
                                            .isIs_force_update();
                                    showUpdateDialog(response);
                                } else {
                                    handleStartup();
                                }

                            } else {
                                handleStartup();
                            }

                        }
                    }

                });
    }

    private void handleStartup() {
        // On the first launch of this version, the flag is written back as false and a first-start
        // action is logged; otherwise a normal start is logged. Both paths then run the splash.
        if (firstTime) {
            firstTime = false;
            prefEditor.putBoolean(firstTimeKey, firstTime);
            prefEditor.commit();
            logoIv.setVisibility(View.GONE);

            LogUtils.e("第一次进入");
            MATool.getInstance().sendActionLog(mContext, "欢迎页面",
                    "frist_start", "");
            startSplash();
        } else {
            MATool.getInstance().sendActionLog(mContext, "欢迎页面", "start", "");
            startSplash();
        }
    }

    private void showUpdateDialog(final SingleResult<UpdateEntity> updateInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Not cancelable, so the dialog can be left only through its two buttons.
        builder.setCancelable(false);
        builder.setIcon(R.drawable.info_ico).setTitle("更新");

        builder.setMessage(updateInfo.getMessage() + "\n"
                + updateInfo.getData().getDescription());
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Without external storage only a toast is shown. Otherwise the service is both
                // started, so it keeps running after unbinding, and bound, so serviceConnection
                // can call startDownload; neither branch runs the splash.
                if (!FileTool.isSDExist()) {
                    AppTool.tsMsg(mContext, "请插上SD卡后再下载更新程序!");
                } else {
                    Intent startIntent = new Intent(mContext, DownloadService.class);
                    startIntent.putExtra("apkUrl", updateInfo.getData()
                            .getDownload_url());// 这里是下载路径
                    startIntent.putExtra("saveFileName",
                            mContext.getPackageName());// 这里是自定义保存的文件名
                    startIntent.putExtra("titleStr", getString(R.string.app_name));
                    startIntent.putExtra("iconId", R.drawable.ic_launcher);
                    startIntent.putExtra("versioncode", updateInfo.getData()
                            .getVersion_code());
                    startIntent.putExtra("isForceUpdate", updateInfo.getData()
                            .isIs_force_update());
                    mContext.startService(startIntent);
                    // ORed with the old value, so a failed second bind does not clear an earlier
                    // successful one.
                    serviceBound = mContext.bindService(startIntent, serviceConnection, BIND_AUTO_CREATE) || serviceBound;

                }

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // For a forced update, cancelling exits the whole application; for an optional one
                // it goes on to the splash.
                if (Constants.initialized) {
                    ExitApplication.getInstance().exit();
                } else {
                    startSplash();
                }

            }
        });
        builder.show();
    }

    /**
     * Same as the normal-start branch of handleStartup: logs a start action and runs the splash.
     */
    public void enterHome() {
        MATool.getInstance().sendActionLog(mContext, "欢迎页面", "start", "");
        startSplash();
    }

    /**
     * 判断给定的url文件是否是Apk文件
     */
    private boolean isApkUrl(String apkUrl) {
        // True only when the file name taken from the URL ends with apk; a null name gives false.
        boolean flag = false;
        String fileTypeStr;
        fileTypeStr = FileTool.getFileNameWithType(apkUrl);
        if (fileTypeStr != null && fileTypeStr.endsWith("apk")) {
            flag = true;
        }
        return flag;
    }

    @Override
    public void clickLastImg() {
        logoIv.setVisibility(View.VISIBLE);
        fetchServerTime();
    }

    private void showLocalImage() {
        logoIv.setVisibility(View.VISIBLE);
        String curImgUrl = AdImageCache.getImageUrl();
        // Displays the ad image URL that adImageCallback cached on an earlier launch; with none
        // cached, nothing is loaded into the view.
        if (ObjTool.isNotNull(curImgUrl)) {
            CustomApplication.instance
                    .getImageLoader()
                    .displayImage(curImgUrl, logoIv,
                            CustomApplication.adImageOptions,
                            CustomApplication.appState);
        }
    }

    private void startSplash() {
        showLocalImage();
        // The timer starts before the ad request, so the 3.5-second splash does not depend on it;
        // an image fetched now only shows on a later splash.
        handler.sendEmptyMessageDelayed(1, 3500L);
        new SpaceInfoTask(adImageCallback).execute("");
    }

    NetCallBack adImageCallback = new NetCallBack() {

        @Override
        public void onSuccess(Object... obj) {
            if (ObjTool.isNotNull(obj)) {
                AdImageStruct adImageStruct = (AdImageStruct) obj[0];
                if (ObjTool.isNotNull(adImageStruct)
                        && ObjTool.isNotNull(adImageStruct.imgList)) {
                    // Only the first image of the list is cached. A list rejected by
                    // ObjTool.isNotNull leaves the cache unchanged.
                    AdImageCache.save(adImageStruct.imgList.get(0));
                }

            }
        }

        @Override
        public void onError(Object... obj) {
            // A failure is only logged; the splash timer and navigation go on unaffected.
            LogUtils.e("获取广告图片---------adImgBack---onError");
        }

    };

}
