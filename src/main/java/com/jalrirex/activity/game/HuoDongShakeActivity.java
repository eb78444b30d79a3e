/*
 * Runs a shake-to-win screen for the room named by the "roomId" intent extra, and closes at once
 * if that extra is missing. On creation it requests announcements and room details. The room reply
 * downloads the room's start and end sounds into a per-room folder, then plays an entry sound
 * through the handler. A ShakeDetector callback starts a shake cycle only while popupShowing and
 * musicPlaying are false and resumed is true; after SHAKE_DELAY_MS the cycle sends a join request,
 * and ShakeCallBack shows a result popup and updates the gold kept in this screen. The shared
 * flags popupShowing, musicPlaying, canShake, resumed and destroyed connect these paths, and each
 * popup listener clears popupShowing.
 */
package com.jalrirex.activity.game;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrirex.activity.NXCZGActivity;
import com.jalrirex.activity.NXFJGZActivity;
import com.jalrirex.activity.ShakeDetector;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.home.HomeActivity;
import com.jalrirex.activity.user.UserAwardActivity;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.api.Constants;
import com.jalrirex.api.WeakHandler;
import com.jalrirex.model.Notice;
import com.jalrirex.model.RoomInfo;
import com.jalrirex.model.ShakeFun;
import com.jalrirex.model.ShakeResult;
import com.jalrirex.model.TvMoney;
import com.jalrirex.model.TvSound;
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.request.GetUserInfoReq;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.task.JoinRoomTask;
import com.jalrirex.task.RoomDetailTask;
import com.jalrirex.task.RoomJoinTask;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.util.time.TimeUtil;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.view.popupwindow.PopupWindowEditor;
import com.jalrirex.view.popupwindow.PopupWindowHuoDong;
import com.jalrirex.view.popupwindow.PopupWindowListener;
import com.jalrirex.view.popupwindow.PopupWindowOneButton;
import com.jalrirex.view.popupwindow.PopupWindowTwoButton;
import com.jalrirex.view.popupwindow.PopupWindowTwoButtonIcon;
import com.ocean.net.ITask;
import com.ocean.net.ITaskListener;
import com.ocean.net.NetCallBack;
import com.ocean.net.Task;
import com.ocean.util.AppTool;
import com.ocean.util.FileManager;
import com.ocean.util.FileTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HuoDongShakeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Delay between the start of a shake's sound and animation and the moment the runnable in
     * shake() decides whether to send the join request.
     */
    public static final int SHAKE_DELAY_MS = 1900;
    ShakeDetector shakeSensor = null;
    private ImageView shakeImage = null;
    private PopupWindowHuoDong huodongPopup = null;
    private PopupWindowTwoButton twoButtonPopup = null;
    private PopupWindowOneButton oneButtonPopup = null;
    private PopupWindowTwoButtonIcon iconPopup = null;
    private PopupWindowEditor editorPopup = null;
    /**
     * Set by every show*Popup method and cleared by the popup listeners' button callbacks; while
     * true, sensor shakes are ignored.
     */
    private boolean popupShowing = false;
    private UserInfo userInfo = null;
    /**
     * Gold read from the user's money map under key "0"; ShakeCallBack adjusts it locally, and
     * each onResume overwrites it from the server.
     */
    private long goldCount = 0;
    private MediaPlayer mediaPlayer = null;
    /**
     * True from a successful start() until the player's completion callback; while true, new
     * sounds are skipped and sensor shakes are ignored.
     */
    private boolean musicPlaying = false;
    /**
     * Set in onDestroy. It is checked before playing sound, before re-registering the sensor and
     * before showing the text, content and result popups, so late callbacks do nothing.
     */
    private boolean destroyed = false;
    private TextView goldText = null;
    private TextView awardText = null;
    private TextView czgText = null;
    private TextView noticeText = null;
    private List<Notice> noticeList = null;
    private boolean resumed = false;//页面是否显示出来了
    /**
     * Cleared when a join request is sent and restored by handler message 3 eight seconds later; a
     * shake that finishes inside that window shows a warning instead of sending a request.
     */
    private boolean canShake = true;//是否在可摇的范围内

    /**
     * 动画
     */
    private AnimationDrawable shakeAnimation;

    /**
     * Coordinates of the last popup button touch, written by the listeners next to
     * Navigator.setClickLocation.
     */
    private float touchX;
    private float touchY;

    private ImageView shakeBackground = null;
    private TextView userNameText = null;
    private TextView costText = null;
    private TextView rulesText = null;
    private TextView roomNameText = null;
    /**
     * Set from the intent in onCreate; it goes into the room and join requests and into the sound
     * folder name.
     */
    private String roomId = "";
    private RoomInfo roomInfo = null;
    private ImageView avatarImage = null;
    private TextView iconImage = null;
    private LinearLayout noticeLayout = null;
    /**
     * Null until the verification popup's left button stores the entered text; every join request
     * sent from shake() passes this value.
     */
    private String verifyCode = null;

    /**
     * Message 1 follows a successful sound download and plays the room's start sound, using the
     * bundled entry sound if none matches. Message 2 follows a failed download and plays the
     * bundled sound. Message 3 re-enables shaking.
     */
    private WeakHandler handler = new WeakHandler(this) {
        @Override
        protected void onMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // roomInfo.sound_now picks which sound_start entry plays; roomInfo is already
                    // assigned because the download starts only inside the room callback.
                    String path = getSoundPath(roomInfo.sound_now, roomInfo.sound_start);
                    if (path != null) {
                        playSoundFile(path);
                    } else {
                        playRawSound(R.raw.into);
                    }
                    break;
                case 2:
                    playRawSound(R.raw.into);
                    break;
                case 3:
                    canShake = true;
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clh_yyy_activity);
        roomId = getIntent().getStringExtra("roomId");
        // Without a room id, no view setup or request happens and the activity finishes.
        if (ObjTool.isNotNull(roomId)) {
            initActivity();
        } else {
            finish();
        }


    }

    /**
     * The popups are built before initData because the network callbacks it starts can show them;
     * initHeader runs first because initViews writes into header.
     */
    private void initActivity() {
        mContext = this;
        pageName = getResources().getString(R.string.NXXCYShakeActivity);
        huodongPopup = new PopupWindowHuoDong(this, new HuoDongListener());
        twoButtonPopup = new PopupWindowTwoButton(this, new TwoButtonListener());
        iconPopup = new PopupWindowTwoButtonIcon(this, new IconPopupListener());
        oneButtonPopup = new PopupWindowOneButton(this, new OneButtonListener());
        initHeader();
        initViews();
        initData();
    }

    @Override
    public void initViews() {
        Drawable leftDrawable = this.getResources().getDrawable(R.drawable.back_white);
        // Bounds must be set from the drawable's minimum size before it is attached as a compound
        // drawable.
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        header.headLeftTv.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
        vibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
        shakeImage = (ImageView) findViewById(R.id.shake_imageView);
        goldText = (TextView) findViewById(R.id.textView_my_gold);
        rulesText = (TextView) findViewById(R.id.room_rules);
        noticeText = (TextView) findViewById(R.id.notice);
        userNameText = (TextView) findViewById(R.id.user_name);
        costText = (TextView) findViewById(R.id.cost_orange);
        shakeBackground = (ImageView) findViewById(R.id.shake_bg);
        avatarImage = (ImageView) findViewById(R.id.headPortrait);
        roomNameText = (TextView) findViewById(R.id.room_name);
        iconImage = (TextView) findViewById(R.id.image_m);
        noticeLayout = (LinearLayout) findViewById(R.id.linearLayout_noice);
        awardText = (TextView) findViewById(R.id.wdjp);
        czgText = (TextView) findViewById(R.id.czg);

        //动画
        shakeAnimation = (AnimationDrawable) shakeImage.getDrawable();
        shakeAnimation.stop();
        shakeAnimation.selectDrawable(0);//第一帧为静止状态
        shakeSensor = new ShakeDetector(this);
        shakeSensor.setOnShakeListener(new ShakeDetector.OnShakeListener() {
            @Override
            public void onShake() {
                // Logged-out users get a popup, and its popupShowing flag then blocks further
                // shakes until it is dismissed.
                if (!popupShowing && !musicPlaying && resumed) {//界面在最前面显示才会受摇一摇影响
                    if (!UserManager.isLoggedIn()) {
                        showTextPopup(Html.fromHtml("亲，要登录才能玩哦！"), "确定");
                    } else {
                        shake();
                        // The sensor stays off for the rest of the cycle; stopShake is the only
                        // place that registers it again, so cycles cannot overlap.
                        shakeSensor.unregisterSensor();
                    }

                }
            }
        });
        czgText.setOnClickListener(this);
        awardText.setOnClickListener(this);
        rulesText.setOnClickListener(this);
    }

    @Override
    public void initData() {
        header.headLeftTv.setVisibility(View.VISIBLE);
        header.headTitleTv.setText("摇一摇");
        // Both requests run at once; roomInfo stays null until the room callback arrives, which is
        // why the rules click checks it.
        loadNotices();
        loadRoomInfo();
    }

    /**
     * Linear search of list for the entry whose fsd_id equals id. It returns that entry's path
     * resolved under the room's sound folder, or null if the list is empty or null or nothing
     * matches. For example, with ids "3" and "5" and id "5", it returns the second entry's local
     * path. File existence is not checked here.
     */
    private String getSoundPath(String id, List<TvSound> list) {
        String url = null;
        String path = null;
        if (ObjTool.isNotNull(list)) {
            for (TvSound ts : list) {
                if (ts.getFsd_id().equals(id)) {
                    url = ts.getFsd_path();
                    break;
                }
            }
            if (url != null) {
                path = FileTool.getAbsoluteFilePath(url, Constants.soundDirSuffix + roomId + "/");
            }
            return path;
        }
        return path;
    }

    private void loadNotices() {
        new ApiRequestTask(new NoticeCallBack()).execute(ApiConfig.announcementUrl);
    }

    private void loadRoomInfo() {
        // On failure, RoomInfoCallBack finishes the activity, so the screen never stays open
        // without room data.
        new RoomDetailTask(new RoomInfoCallBack()).execute(UserManager.getUserId(), roomId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        loadUserInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    private void loadUserInfo() {
        if (UserManager.isLoggedIn()) {
            new ApiRequestTask(new UserInfoCallBack()).execute(ApiConfig.ucProfileUrl, new GetUserInfoReq(
                    "app", UserManager.getUserId()));
        } else {
            // Only a toast here; the login check in the shake listener is what actually blocks
            // play.
            AppTool.tlMsg(mContext, "亲，要登录才能玩哦！");
        }
    }

    /**
     * A shake cycle plays the shake sound, starts the animation, waits SHAKE_DELAY_MS, then either
     * sends the join request or warns. Whichever way, ShakeCallBack or the warning branch ends the
     * cycle through stopShake.
     */
    public void shake() {
        playRawSound(R.raw.shake);
        shakeAnimation.start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (canShake) {
                    // The request carries verifyCode, which stays null unless the room asked for
                    // verification.
                    new RoomJoinTask(new ShakeCallBack()).execute(UserManager.getUserId(), roomId, verifyCode);
                    canShake = false;
                    //在一定时间后就可以再摇了
                    handler.sendEmptyMessageDelayed(3, 8000);
                } else {
                    showContentPopup(Html.fromHtml("亲,摇得太快了!"), "休息一下吧,等下再摇吧。", "确定");
                    // The sensor is registered again here, but the warning popup keeps
                    // popupShowing true until it is dismissed.
                    stopShake();
                }
            }
        }, SHAKE_DELAY_MS);
    }

    /**
     * Ends a shake cycle by restoring the idle frame; after onDestroy the sensor is left
     * unregistered.
     */
    private void stopShake() {
        shakeAnimation.stop();
        shakeAnimation.selectDrawable(0);
        if (!destroyed) {
            shakeSensor.registerSensor();
        }
    }

    /**
     * Skipped entirely while a sound is playing, so a result sound that arrives while the shake
     * sound is still playing is dropped, not queued.
     */
    private void playRawSound(int rId) {
        if (!musicPlaying && !destroyed) {
            // Only one player is held at a time; the previous one is released before a new one
            // replaces it.
            releasePlayer();
            mediaPlayer = MediaPlayer.create(this, rId);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    musicPlaying = false;
                }
            });
            try {
                mediaPlayer.start();
                musicPlaying = true;
            } catch (IllegalStateException e) {
                logError(e, mContext);
                LogUtils.e(mContext.getClass().getName() + ":" + "playMusic()" + e.getMessage());
                musicPlaying = false;
            }
        }
    }

    /**
     * Plays a local file; prepare() is synchronous. On either exception the player is released and
     * musicPlaying stays false, so later bundled sounds can still play.
     */
    private void playSoundFile(String path) {
        if (!musicPlaying && !destroyed) {
            releasePlayer();
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(path);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        musicPlaying = false;
                    }
                });
                mediaPlayer.prepare();
                mediaPlayer.start();
                musicPlaying = true;
            } catch (IllegalStateException e) {
                logError(e, mContext);
                musicPlaying = false;
                releasePlayer();
                LogUtils.e(mContext.getClass().getName() + ":" + "playMusic(String path)" + e.getMessage());
            } catch (IOException e) {
                logError(e, mContext);
                musicPlaying = false;
                releasePlayer();
                LogUtils.e(mContext.getClass().getName() + ":" + "playMusic(String path)" + e.getMessage());
            }
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    Vibrator vibrator;

    public void vibrate() {
        // Pattern in milliseconds: wait 100, vibrate 200, wait 100, vibrate 200; repeat index -1
        // plays it once.
        vibrator.vibrate(new long[]{100, 200, 100, 200}, -1);
    }

    public void shake_activity_back(View v) {
        finish();
    }

    /**
     * Starts a shake directly, bypassing the popup, sound, resume and login checks of the sensor
     * listener.
     */
    public void linshi(View v) {
        shake();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is set before the player and sensor are released so that callbacks still in
        // flight find it.
        destroyed = true;
        releasePlayer();
        if (shakeSensor != null) {
            shakeSensor.unregisterSensor();
        }
    }

    class UserInfoCallBack implements NetCallBack {
        @Override
        public void onError(Object... obj) {
            // Assumes obj[0] is a SingleResult and shows its message as a toast.
            SingleResult<Object> singleResult = (SingleResult<Object>) obj[0];
            AppTool.tlMsg(mContext, singleResult.getMessage());
        }

        @Override
        public void onSuccess(Object... obj) {
            if (obj == null || obj[0] == null) {
                return;
            }
            SingleResult<UserInfo> userResult = (SingleResult<UserInfo>) obj[0];
            userInfo = userResult.getData();
            // Returns before the name, avatar and mobile are set if the "0" money entry is
            // missing.
            if (userInfo.getMymoney() == null || userInfo.getMymoneyMap().get("0") == null) {
                return;
            }
            goldCount = ((TvMoney) userInfo.getMymoneyMap().get("0")).getFum_gold();
            goldText.setText("" + goldCount);
            userNameText.setText(userInfo.getUsername());
            // The avatar URL comes from UserManager.currentUser, not from the profile just
            // fetched.
            CustomApplication.instance.getImageLoader().displayImage(UserManager.currentUser.getAvatar(), avatarImage,
                    CustomApplication.avatarImageOptions, CustomApplication.appState);
            UserManager.saveMobile(userInfo.getMobile());
        }
    }

    class RoomInfoCallBack implements NetCallBack {

        @Override
        public void onError(Object... obj) {
            // Any room-detail error closes the screen after a toast.
            AppTool.tsMsg(mContext, "" + obj[0]);
            finish();
        }

        @Override
        public void onSuccess(Object... obj) {
            if (ObjTool.isNotNull(obj)) {
                roomInfo = (RoomInfo) obj[0];
                // Start and end sounds are downloaded together; the end sounds are needed later
                // when ShakeCallBack picks a sound by result id.
                List<String> urlList = new ArrayList<String>();
                if (ObjTool.isNotNull(roomInfo.sound_start)) {
                    for (TvSound ts : roomInfo.sound_start) {
                        urlList.add(ts.getFsd_path());
                    }
                }
                if (ObjTool.isNotNull(roomInfo.sound_end)) {
                    for (TvSound ts : roomInfo.sound_end) {
                        urlList.add(ts.getFsd_path());
                    }
                }
                // A null task means nothing is scheduled for download, so the bundled entry sound
                // plays at once.
                Task task = FileManager.instance().downLoadFileToUrls(mContext, urlList, Constants.soundDirSuffix + roomId + "/");
                if (task != null) {
                    task.addListener(new ITaskListener<ITask>() {
                        @Override
                        public void onStarted(ITask itTask, Object arg) {

                        }

                        @Override
                        public void onSuccess(ITask iTask, Object[] objects) {
                            // The outcome goes to the handler as message 1 or 2 instead of playing
                            // sound inside the listener.
                            handler.sendEmptyMessage(1);
                        }

                        @Override
                        public void onFail(ITask iTask, Object[] objects) {
                            handler.sendEmptyMessage(2);
                        }

                        @Override
                        public void onCanceled(ITask iTask, Object o) {

                        }
                    });
                    CustomApplication.getAgentHandler().post(task);
                } else {
                    LogUtils.w("XShakeActivity:获取声音接口成功但是没有下载地址");
                    playRawSound(R.raw.into);
                }
                CustomApplication.instance.getImageLoader().displayImage(roomInfo.fc_bgimage, shakeBackground, CustomApplication.listImageOptions,
                        CustomApplication.appState);
                // fc_ispay is the per-shake cost shown in costText and subtracted in
                // ShakeCallBack; when it is above zero the notice layout shows, and otherwise the
                // icon gets a fixed background and the layout is hidden.
                costText.setText(roomInfo.fc_ispay + " ");
                roomNameText.setText(roomInfo.fc_name);
                if (roomInfo.fc_ispay > 0) {
                    noticeLayout.setVisibility(View.VISIBLE);
                } else {
                    iconImage.setBackgroundResource(R.drawable.huodong_icon_04);
                    noticeLayout.setVisibility(View.GONE);
                }
                // Rooms with fc_isauth "1" open the verification popup; it sets popupShowing, so
                // no shake is accepted until a button on it is pressed.
                if ("1".equals(roomInfo.fc_isauth)) {
                    showEditorPopup(Html.fromHtml("参与游戏，请先输入验证码"), "确定", "取消");
                }
            } else {
                AppTool.tlMsg(mContext, "没有获取到房间信息");
            }
        }
    }

    class NoticeCallBack implements NetCallBack {

        @Override
        public void onError(Object... obj) {
            AppTool.tsMsg(mContext, "" + obj[0]);
        }

        @Override
        public void onSuccess(Object... obj) {
            if (ObjTool.isNotNull(obj)) {
                noticeList = ((ListResult<Notice>) obj[0]).getData();
                StringBuilder sb = new StringBuilder();
                for (Notice notice : noticeList) {
                    sb.append(notice.fra_title).append(";\u3000\u3000");
                }
                noticeText.setText(sb.toString());
            }
        }
    }

    class ShakeCallBack implements NetCallBack {

        @Override
        public void onError(Object... obj) {
            // The sensor and idle frame are restored before the error popup, and the popup then
            // blocks shakes until it is dismissed.
            stopShake();
            showTextPopup(Html.fromHtml("" + obj[0]), "确定");
        }

        @Override
        public void onSuccess(Object... obj) {
            stopShake();
            if (ObjTool.isNotNull(obj)) {
                // The end sound is the one whose id matches the result's soundid, used only if its
                // file exists; otherwise the bundled coin sound plays.
                if (ObjTool.isNotNull(((ShakeResult) obj[0]).soundid) && roomInfo != null && roomInfo.sound_end != null) {
                    String path = getSoundPath(((ShakeResult) obj[0]).soundid, roomInfo.sound_end);
                    if (path != null && FileTool.isFileExist(path)) {
                        playSoundFile(path);
                    } else {
                        playRawSound(R.raw.coin);
                    }
                } else {
                    playRawSound(R.raw.coin);
                }
                ShakeResult sr = (ShakeResult) obj[0];
                ShakeFun shakeFun = new ShakeFun();
            shakeFun.setShake_channel(roomId);
            // Keeps the first ten characters of the TimeUtil.now() value; a value shorter than ten
            // characters would throw here.
            shakeFun.setShake_time(String.valueOf(TimeUtil.now()).substring(0, 10));
            shakeFun.setShake_gift(sr);
            MATool.getInstance().sendActionLog(mContext, "单产品界面", "shake", JSONHelper.toJSON(shakeFun));
                // A paid result subtracts the room cost locally. For example, 50 gold with a cost
                // of 10 gives 40, and a later gold win of 5 shows 45.
                if ("1".equals(sr.getIspay())) {
                    goldCount = goldCount - roomInfo.fc_ispay;
                }
                // num 0 means nothing was won; "item" shows the prize image; "gold" adds num to
                // goldCount. Any other type with a nonzero num shows no popup, but the gold text
                // is still refreshed.
                if (sr.num == 0) {
                    huodongPopup.initDataNO("很遗憾，什么也没摇到，继续努力哦", "再摇一次");
                    showHuodongPopup();
                } else if ("item".equals(sr.type) && sr.num != 0) {
                    huodongPopup.initDataShiWu(Html.fromHtml(sr.message + "<br />恭喜您！摇到奖品了"), "我要继续", sr.itemimg);
                    showHuodongPopup();
                } else if (sr.num != 0 && "gold".equals(sr.type)) {
                    Spannable span = new SpannableString(sr.num + "个橙子");

                    // Only the digits are styled: for num 12 the text is "12个橙子", and both spans
                    // cover indices 0 to 2, enlarging the digits to 100 pixels and coloring them.
                    span.setSpan(new AbsoluteSizeSpan(100), 0, ("" + sr.num).length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cwzx_read)), 0, ("" + sr.num)
                            .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    huodongPopup.initDataChengZhi(span, "恭喜您！摇到橙子了。", "我要继续");
                    showHuodongPopup();
                    goldCount = goldCount + sr.num;
                }
                goldText.setText("" + goldCount);
            }
        }
    }

    /**
     * Every popup is centered on the screen, anchored to the header view headRl.
     */
    protected void showTextPopup(Spanned spanned, String butStr) {
        if (destroyed) {
            return;
        }
        oneButtonPopup.initData(spanned, "", butStr);
        oneButtonPopup.showAtLocation((View) this.findViewById(R.id.headRl), Gravity.CENTER, 0, 0);
        popupShowing = true;
    }

    protected void showContentPopup(Spanned spanned, String content, String butStr) {
        if (destroyed) {
            return;
        }
        oneButtonPopup.initData(spanned, content, butStr);
        oneButtonPopup.showAtLocation((View) this.findViewById(R.id.headRl), Gravity.CENTER, 0, 0);
        popupShowing = true;
    }

    protected void showEditorPopup(Spanned spanned, String lsftStr, String rightStr) {
        // Created on first use and reused, so a retry after a failed verification reopens the same
        // popup.
        if (!ObjTool.isNotNull(editorPopup)) {
            editorPopup = new PopupWindowEditor(this, new EditorListener());
        }
        editorPopup.initData(spanned, lsftStr, rightStr);
        editorPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        editorPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        editorPopup.showAtLocation((View) this.findViewById(R.id.headRl), Gravity.CENTER, 0, 0);

        popupShowing = true;
    }

    protected void showHuodongPopup() {
        if (destroyed) {
            return;
        }
        huodongPopup.showAtLocation((View) this.findViewById(R.id.headRl), Gravity.CENTER, 0, 0);
        popupShowing = true;
    }

    protected void showTwoButtonPopup(Spanned spannedTitle, Spanned spannedContent, String focStr, String forkStr) {
        twoButtonPopup.initData(spannedTitle, spannedContent, focStr, forkStr);
        twoButtonPopup.showAtLocation((View) this.findViewById(R.id.headRl), Gravity.CENTER, 0, 0);
        popupShowing = true;
    }

    protected void showIconPopup(String image_url, Spanned spannedContent, String focStr, String forkStr) {
        iconPopup.initData(image_url, spannedContent, focStr, forkStr);
        iconPopup.showAtLocation((View) this.findViewById(R.id.headRl), Gravity.CENTER, 0, 0);
        popupShowing = true;
    }

    protected void showSimpleIconPopup(Spanned spannedContent, String focStr, String forkStr) {
        iconPopup.initData(spannedContent, focStr, forkStr);
        iconPopup.showAtLocation((View) this.findViewById(R.id.headRl), Gravity.CENTER, 0, 0);
        popupShowing = true;
    }

    /**
     * The left button and the close control only dismiss; the right button opens UserAwardActivity
     * through toActClearTop.
     */
    class HuoDongListener implements PopupWindowListener {

        @Override
        public void leftButListener(float x, float y, Object obj) {
            touchX = x;
            touchY = y;
            popupShowing = false;
            Navigator.setClickLocation(mContext, x, y);
        }

        @Override
        public void rightButListener(float x, float y) {
            touchX = x;
            touchY = y;
            Navigator.setClickLocation(mContext, x, y);
            // The flag is cleared before leaving, so shakes work again when the user comes back.
            popupShowing = false;
            TranTool.toActClearTop(mContext, UserAwardActivity.class);
        }

        @Override
        public void forkListener(float x, float y) {
            touchX = x;
            touchY = y;
            popupShowing = false;
            Navigator.setClickLocation(mContext, x, y);
        }
    }

    class IconPopupListener implements PopupWindowListener {

        @Override
        public void leftButListener(float x, float y, Object obj) {
            touchX = x;
            touchY = y;
            popupShowing = false;
            Navigator.setClickLocation(mContext, x, y);
        }

        @Override
        public void rightButListener(float x, float y) {
            touchX = x;
            touchY = y;
            TranTool.toActClearTop(mContext, UserAwardActivity.class);
            popupShowing = false;
            Navigator.setClickLocation(mContext, x, y);
        }

        @Override
        public void forkListener(float x, float y) {
            touchX = x;
            touchY = y;
            popupShowing = false;
            Navigator.setClickLocation(mContext, x, y);
        }
    }

    /**
     * Every button of the one-button popup just clears popupShowing, which re-enables shaking.
     */
    class OneButtonListener implements PopupWindowListener {

        @Override
        public void leftButListener(float x, float y, Object obj) {
            touchX = x;
            touchY = y;
            popupShowing = false;
        }

        @Override
        public void rightButListener(float x, float y) {
            popupShowing = false;
        }

        @Override
        public void forkListener(float x, float y) {
            touchX = x;
            touchY = y;
            popupShowing = false;
        }
    }

    /**
     * Left continues; the right button and the close control finish the activity.
     */
    class TwoButtonListener implements PopupWindowListener {

        @Override
        public void leftButListener(float x, float y, Object obj) {
            touchX = x;
            touchY = y;
            popupShowing = false;
            Navigator.setClickLocation(mContext, x, y);
        }

        @Override
        public void rightButListener(float x, float y) {
            touchX = x;
            touchY = y;
            popupShowing = false;
            finish();
            Navigator.setClickLocation(mContext, x, y);
        }

        @Override
        public void forkListener(float x, float y) {
            touchX = x;
            touchY = y;
            popupShowing = false;
            finish();
            Navigator.setClickLocation(mContext, x, y);
        }
    }

    /**
     * The left button stores the entered code, sends it for verification and clears popupShowing
     * before the reply arrives. A reply of 1 confirms the code and, for a paid room, opens the
     * cost popup; any other reply reopens the input popup.
     */
    class EditorListener implements PopupWindowListener {

        @Override
        public void leftButListener(float x, float y, Object obj) {
            verifyCode = (String) obj;
            touchX = x;
            touchY = y;
            Navigator.setClickLocation(mContext, x, y);
            new JoinRoomTask(new NetCallBack() {
                @Override
                public void onError(Object... obj) {
                    AppTool.tlMsg(mContext, "" + obj[0]);
                }

                @Override
                public void onSuccess(Object... obj) {
                    // obj[0] is unboxed as an Integer and compared with 1.
                    if ((Integer) obj[0] == 1) {
                        AppTool.tsMsg(mContext, "验证成功！");
                        if (roomInfo.fc_ispay > 0) {
                            showTwoButtonPopup(Html.fromHtml("摇奖提示"), Html.fromHtml("每次摇奖将消耗<font color=\"#e22d1e\">" + roomInfo.fc_ispay + "</font>个橙子"), "继续摇奖", "取消摇奖");
                        }
                    } else {
                        AppTool.tsMsg(mContext, "验证出错,请重新输入！");
                        showEditorPopup(Html.fromHtml("请输入"), "确定", "取消");
                    }
                }
            }).execute(UserManager.getUserId(), obj, roomId);
            // Cleared right after the request is sent, so a shake can start before the
            // verification reply.
            popupShowing = false;
        }

        @Override
        public void rightButListener(float x, float y) {
            popupShowing = false;
            Navigator.setClickLocation(mContext, x, y);
            // Cancelling verification leaves through goBack to the home screen.
            goBack();
        }

        @Override
        public void forkListener(float x, float y) {
            touchX = x;
            touchY = y;
            popupShowing = false;
            Navigator.setClickLocation(mContext, x, y);
            goBack();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.czg:
                TranTool.toActClearTop(mContext, NXCZGActivity.class);
                break;
            case R.id.wdjp:
                TranTool.toAct(mContext, UserAwardActivity.class);
                break;
            case R.id.room_rules:
                // The rules screen opens only after room details have loaded; before that the
                // click does nothing.
                if (ObjTool.isNotNull(roomInfo)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("info", roomInfo.fc_info);
                    TranTool.toAct(mContext, NXFJGZActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // Back goes home through goBack; every key, back included, returns false without calling
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return false;
    }

    @Override
    protected void goBack() {
        // Back navigation from this screen always opens HomeActivity through toActClearTop.
        TranTool.toActClearTop(mContext, HomeActivity.class);
    }
}
