/*
 * Plays a live stream in a Vitamio VideoView and shows the item's details and comments below it.
 * initPlayer reads the intent extras and then requests the item's detail. Playback starts at once
 * from the passed live item's address while its timeout is later than the server-adjusted entry
 * time; otherwise it starts from the detail's android_url when that arrives, and playbackStarted
 * keeps it from being set twice. Off Wi-Fi, a confirmation dialog gates both steps. Rotation swaps
 * between a portrait panel sized from the video's aspect ratio and a full-screen landscape layout,
 * and taps toggle control panels that a handler hides after three seconds. prepareTime is shared
 * by onPrepared, onResume and sendLiveCastLog so each viewing session is logged at most once, and
 * the current address can be cast to a chosen device.
 */
package com.jalrirex.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cditv.airclient.AirClient;
import com.cditv.airclient.AirPlayListener;
import com.cditv.airclient.AirPlayPopup;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.LiveItemStruct;
import com.jalrirex.model.request.ConReq;
import com.jalrirex.protollib.model.LiveCast;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.util.PageTracker;
import com.jalrirex.util.share.ShareHelper;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.util.time.TimeUtil;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.XCommentPListView;
import com.jalrirex.view.dialog.ExitDialog;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.ocean.util.StringTool;
import com.ocean.util.TranTool;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.jmdns.ServiceInfo;

/**
 * Serves as the listener for its own player callbacks (prepared, error, info) and for the cast
 * popup's device choice, so those methods all work on the fields below.
 */
public class VideoZBActivity extends BaseActivity implements AirPlayListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener
{
    private static final int MSG_SHOW_CONTROLS = 990;
    private static final int MSG_HIDE_CONTROLS = 991;
    private String contentId;
    private String source;
    private String playBillId;
    private String title;
    private boolean isTopic;
    private BottomBar bottomPanel;
    private TopBar topPanel;
    private VolumePanel volumePanel;
    private RadioGroup tabGroup;
    private View detailView;
    private TextView keywordsView;
    private TextView contentView;
    private View commentView;
    private XCommentPListView commentListView;
    private String androidUrlHf = "";
    private String streamTimeAbs = "";
    private String streamTimeAbsEnd = "";
    private ProgressBar progressBar;
    private ExitDialog exitDialog;
    private RadioButton playBillButton;
    private long loadStartTime;
    private boolean pausedForBuffering;
    private LoadingView loadingView;
    private ImageView closeView;
    private VideoView videoView;
    private RelativeLayout videoPanel;
    private AudioManager audioManager;
    private int currentVolume;
    private LinearLayout bottomContainer;
    private FrameLayout contentContainer;
    private ContentStruct content;
    private String catId;
    private String videoUrl = "";
    private String airVideoUrl = "";
    private RelativeLayout.LayoutParams videoLayoutParams = null;
    private RelativeLayout.LayoutParams fullLayoutParams = new RelativeLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    private LiveItemStruct liveItem = null;
    /**
     * Height over width of the video. It stays 0.75, a 4:3 shape, until onPrepared reads the real
     * size, and setPortraitLayout uses whichever value is current: a 1080-pixel-wide screen gets
     * an 810-pixel-tall panel before preparing.
     */
    float aspectRatio = 0.75f;
    boolean controlsVisible = false;
    private ImageView defaultImage = null;
    private int maxVolume = 0;
    /**
     * currentTab is compared against these keys: index 0 marks the detail tab and index 1 the
     * comment tab.
     */
    private String[] tabKeys = { "zx", "pl" };
    /**
     * Starts on the comment tab, matching the comment list that detailCallback shows first; the
     * tab listener only swaps views when the chosen key differs from this value.
     */
    private String currentTab = tabKeys[1];
    
    /** 视频播发进入页面，服务器的时间（秒） */
    private long serverTimeSec=0;
    
    /**
     * Set by startPlayback once an address reaches the player, so a late detail response does not
     * restart a stream already begun from the live item.
     */
    private boolean playbackStarted = false; /* 是否已设置播放地址 */
    /**
     * Server time of the last prepare, as the string form of TimeUtil.getServerTime(). A non-empty
     * value means a viewing session is open: sendLiveCastLog reports it and empties it, and
     * onResume fills it again.
     */
    private String prepareTime = "";
    private String endTime = "";
    private String videoLength = "0s"; // 播放时长，直播为0
    private String loadingLength = "0s"; // 视频起播等待时长

    /**
     * Every message first dismisses the progress indicator. Only MSG_HIDE_CONTROLS then acts, so
     * the MSG_SHOW_CONTROLS that showControls posts does nothing but clear that indicator.
     */
    public Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            dismissProgress();
            switch (msg.what)
            {
            case MSG_HIDE_CONTROLS:
                hideControls();
                break;
            default:
                break;
            }
        }
    };

    /**
     * 按钮点击事件
     */
    View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
            /* 横屏下：分享 */
            case R.id.z_l_b_share_iv:
                // Both share buttons post the detail's title joined directly to its URL as the
                // text, together with its thumbnail and title, tagged live_cast_share for this
                // page.
                LogUtils.e("mContext=" + mContext + ",videoStruct=" + content + ",pageName=" + pageName);
                // Nothing to share until the detail has arrived.
                if (content != null)
                    ShareHelper.share(mContext, content.getTitle()
                            + content.getUrl(), content.getThumb(), content.getTitle(), pageName, "live_cast_share");
                break;
            /* 竖屏下：分享 */
            case R.id.z_p_b_share_iv:
                if (content != null)
                    ShareHelper.share(mContext, content.getTitle()
                            + content.getUrl(), content.getThumb(), content.getTitle(), pageName, "live_cast_share");
                break;

            /* 竖屏下：放大按钮 */
            case R.id.z_p_zoomin_iv:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;

            case R.id.close_iv:
                // Close steps back one level: in portrait it leaves the page, otherwise it
                // requests portrait. Any requested orientation other than portrait, including none
                // requested yet, makes the first press rotate instead of leave.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                {
                    goBack();
                }
                else
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            /* 竖屏：airplay 按钮 */
            case R.id.z_p_airplay_iv:
                // 选择客户设备
                AirPlayPopup connectPopWindow = new AirPlayPopup(VideoZBActivity.this, VideoZBActivity.this,
                        AirClient.getInstance().getServices().values());
                // Lists the devices AirClient has discovered so far, anchored on the root view.
                // This activity is passed as the listener, and its onServiceSelected casts
                // videoUrl. The case then falls into default, which only breaks.
                connectPopWindow.show(findViewById(R.id.main));
            default:
                break;

            }
        }
    };

    /**
     * set volume from volume bar
     */
    private SeekBar.OnSeekBarChangeListener volumeListener = new SeekBar.OnSeekBarChangeListener()
    {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean arg2)
        {
            // Writes every bar change to the music stream, including the setProgress calls from
            // syncVolumeBar, which pass the volume just read and so leave it unchanged. Flag 0
            // sets the level without showing the system volume UI.
            int nowVolume = progress;
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, nowVolume, 0);
            currentVolume = nowVolume;
        }
    };

    /**
     * 详情接口回调
     */
    NetCallBack detailCallback = new NetCallBack()
    {
        @Override
        public void onSuccess(Object... obj)
        {
            dismissProgress();
            if (ObjTool.isNotNull(obj))
            {
                // Stores the detail as content, which both tabs, sharing and the session log read.
                // Until this runs, the tab listener ignores taps and sharing does nothing.
                content = (ContentStruct) obj[0];
                if (ObjTool.isNotNull(content.getTitle()))
                    topPanel.titleView.setText(content.getTitle());
                if (commentListView != null)
                {
                    // Starts the comment list with the page label and ids; showCommentTab below
                    // starts it again only if the list still has no items.
                    commentListView.initCatID(catId, contentId, title, isTopic, "直播播放页面", source);
                    
                }
                
                showCommentTab();
                
                // Falls back to the detail's android_url only when nothing has been handed to the
                // player yet, for example when the live item was missing or its timeout had
                // passed; otherwise the stream already started is kept.
                if (!playbackStarted)
                {
                    LogUtils.e("6666--->" + content.getAndroid_url());
                    // Kept in videoUrl too, which a cast sends.
                    videoUrl = content.getAndroid_url();
                    startPlayback(videoUrl);
                }
            }
        }

        @Override
        public void onError(Object... obj)
        {
            dismissProgress();
            AppTool.tsMsg(mContext, "" + obj[0]);
        }
    };

    /**
     * 播放地址回调
     */
    NetCallBack urlCallback = new NetCallBack()
    {
        @Override
        public void onSuccess(Object... obj)
        {
            // Plays the returned address as it is and replaces videoUrl, which a cast also sends.
            // An error only dismisses the progress indicator and shows the message.
            if (ObjTool.isNotNull(obj))
            {
                videoUrl = "" + obj[0];
                startPlayback(videoUrl);
            }
        }

        @Override
        public void onError(Object... obj)
        {
            dismissProgress();
            AppTool.tsMsg(mContext, "" + obj[0]);
        }
    };

    /**
     * airplay 播放地址回调
     */
    NetCallBack airUrlCallback = new NetCallBack()
    {
        @Override
        public void onSuccess(Object... obj)
        {
            if (ObjTool.isNotNull(obj))
            {
                // No task is handed this callback; the cast sends videoUrl, the address played.
                airVideoUrl = "" + obj[0];
                LogUtils.e("airVideoUrl:" + airVideoUrl);
                videoUrl = airVideoUrl;
                startPlayback(videoUrl);
            }
        }

        @Override
        public void onError(Object... obj)
        {
            dismissProgress();
            AppTool.tsMsg(mContext, "" + obj[0]);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 设置常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);// 锁屏时显示
        setContentView(R.layout.act_video_play_zb);
        initPlayer();
        AirClient.getInstance().init(null, this);
        // Runs after initPlayer, so when the page opens in landscape this full-size layout
        // replaces the 4:3 panel size set in initData, and the details area below is hidden.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            findViewById(R.id.con_btm_container).setVisibility(View.GONE);
            View v = findViewById(R.id.video_panel_container);
            v.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private void initPlayer()
    {
        // Stops here if Vitamio's native libraries are not ready, so no view is bound and no
        // request is made; the null checks on videoView in the lifecycle methods cover this case.
        if (!LibsChecker.checkVitamioLibs(this))
            return;
        mContext = this;
        // pageName labels every analytics call below and is combined with title for the cast log.
        pageName = "直播播放页面";
        initViews();
        initData();
        requestDetail();
    }

    @Override
    public void initViews()
    {
        bottomContainer = (LinearLayout) findViewById(R.id.con_btm_container);
        contentContainer = (FrameLayout) findViewById(R.id.content_container);
        tabGroup = (RadioGroup) findViewById(R.id.tab_rg);
        videoView = (VideoView) findViewById(R.id.videoview);
        loadingView = (LoadingView) findViewById(R.id.video_pb);
        closeView = (ImageView) findViewById(R.id.close_iv);
        videoPanel = (RelativeLayout) findViewById(R.id.video_panel_container);
        defaultImage = (ImageView) findViewById(R.id.def_gb_image);
        progressBar = (ProgressBar) findViewById(R.id.pBar);

        bottomPanel = new BottomBar();
        bottomPanel.container = (RelativeLayout) findViewById(R.id.z_p_b_container);
        bottomPanel.shareButton = (ImageView) findViewById(R.id.z_p_b_share_iv);
        bottomPanel.zoomInButton = (ImageView) findViewById(R.id.z_p_zoomin_iv);
        bottomPanel.airplayButton = (ImageView) findViewById(R.id.z_p_airplay_iv);

        topPanel = new TopBar();
        topPanel.container = (RelativeLayout) findViewById(R.id.z_l_t_container);
        topPanel.titleView = (TextView) findViewById(R.id.z_l_v_name_iv);
        topPanel.timeView = (TextView) findViewById(R.id.z_l_sys_time_tv);

        volumePanel = new VolumePanel();
        volumePanel.container = (RelativeLayout) findViewById(R.id.z_l_b_container);
        volumePanel.seekBar = (SeekBar) findViewById(R.id.z_l_b_voice_seekbar);

        // Both tab bodies are inflated once without a parent, and showDetailTab and showCommentTab
        // swap them into contentContainer.
        detailView = LayoutInflater.from(mContext).inflate(R.layout.view_vp_detail_zb, null);
        keywordsView = (TextView) detailView.findViewById(R.id.keywords_tv);
        contentView = (TextView) detailView.findViewById(R.id.content_tv);

        commentView = LayoutInflater.from(mContext).inflate(R.layout.view_vp_comlist, null);
        commentListView = (XCommentPListView) commentView.findViewById(R.id.com_lv);
    }

    @Override
    public void initData()
    {
        catId = getIntent().getStringExtra("catID");
        contentId = getIntent().getStringExtra("conID");
        source = getIntent().getStringExtra("source");
        isTopic = getIntent().getBooleanExtra("isTopic", false);
        androidUrlHf = getIntent().getStringExtra("android_url_hf");
        streamTimeAbs = getIntent().getStringExtra("wsStreamTimeABS");
        streamTimeAbsEnd = getIntent().getStringExtra("wsStreamTimeABSEnd");
        playBillId = getIntent().getStringExtra("playBillID");
        title = getIntent().getStringExtra("title");
        liveItem = (LiveItemStruct) getIntent().getSerializableExtra("liStruct");
        
        /** 视频播发进入页面，服务器的时间（秒） */
        serverTimeSec = System.currentTimeMillis()/1000 + TimeUtil.getServerTimeOffset(); 
        
        // serverTimeSec above is the device clock in seconds shifted by the server offset, and
        // requestDetail compares it with the live item's timeout. The live item's address is kept
        // here as the first choice to play.
        if (ObjTool.isNotNull(liveItem))
            videoUrl = liveItem.getAndroid_url();
        // Either id is enough to set the page up; with neither, a message is shown and the page
        // leaves.
        if (ObjTool.isNotNull(catId) || ObjTool.isNotNull(contentId))
        {

            // Until the stream is prepared, the panel takes the full screen width and three
            // quarters of that in height: a width of 1080 gives a height of 810.
            RelativeLayout.LayoutParams defaultLy = new RelativeLayout.LayoutParams(
                    PhoneUtil.getDMWidth(mContext), PhoneUtil.getDMWidth(mContext) * 3 / 4);
            defaultLy.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            defaultLy.addRule(RelativeLayout.CENTER_HORIZONTAL);
            videoPanel.setLayoutParams(defaultLy);

            videoView.setVideoQuality(MediaPlayer.VIDEOQUALITY_HIGH);
            loadingView.setVisibility(View.VISIBLE);
            videoView.setOnPreparedListener(this);
            videoView.setOnErrorListener(this);
            videoView.setBufferSize(3);
            closeView.setOnClickListener(clickListener);
            // Buffering events are registered only on API 14 and above, so the pause-and-resume
            // handling in onInfo applies only there.
            if (Build.VERSION.SDK_INT >= 14)
            {
                videoView.setOnInfoListener(this);
            }

            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            // 监听分享
            bottomPanel.shareButton.setOnClickListener(clickListener);
            bottomPanel.zoomInButton.setOnClickListener(clickListener);
            bottomPanel.airplayButton.setOnClickListener(clickListener);

            // Consumes every touch on the portrait control bar, so taps on its background do not
            // pass to views behind it; the volume panel below does the same.
            bottomPanel.container.setOnTouchListener(new View.OnTouchListener()
            {

                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    return true;
                }
            });

            // Reads the current music volume into the bar before the listener is attached.
            syncVolumeBar();
            volumePanel.seekBar.setOnSeekBarChangeListener(volumeListener);
            volumePanel.container.setOnTouchListener(new View.OnTouchListener()
            {

                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    return true;
                }
            });
            playBillButton = (RadioButton) findViewById(R.id.rd_dianbo);

            // The play-bill entry appears only when a live item with bill content was passed in.
            if (!ObjTool.isNotNull(liveItem) || !ObjTool.isNotNull(liveItem.getBillcontent()))
            {
                playBillButton.setVisibility(View.GONE);
            }

            playBillButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", title);
                    bundle.putString("playBillID", playBillId);
                    bundle.putString("android_url_hf", androidUrlHf);
                    bundle.putString("catID", catId);
                    bundle.putString("conID", contentId);
                    bundle.putString("source", source);
                    // Opens the play-bill list with the same ids and clears the stack above it,
                    // then finishes this page and reports the session, because this path does not
                    // go through goBack.
                    TranTool.toActClearTop(mContext, LivePlayBillListActivity.class, bundle);
                    ((Activity) mContext).finish();
                    sendLiveCastLog();
                }
            });
            tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId)
                {
                    // Tab taps before the detail arrives change nothing. After that, each tap is
                    // logged, and the body is rebuilt only when the tab actually changes.
                    switch (checkedId)
                    {
                    case R.id.rd_xq:
                        if (ObjTool.isNotNull(content))
                        {
                            clickInfo.setLabel("详情");
                            com.jalrirex.protollib.util.MATool.getInstance().sendActionLog(mContext, pageName, "btn_click",
                                    JSONHelper.toJSON(clickInfo));
                            if (!currentTab.equalsIgnoreCase(tabKeys[0]))
                            {
                                currentTab = tabKeys[0];
                                showDetailTab();
                            }
                        }
                        break;
                    case R.id.rd_pl:
                        if (ObjTool.isNotNull(content))
                        {
                            clickInfo.setLabel("评论");
                            com.jalrirex.protollib.util.MATool.getInstance().sendActionLog(mContext, pageName, "btn_click",
                                    JSONHelper.toJSON(clickInfo));
                            if (!currentTab.equalsIgnoreCase(tabKeys[1]))
                            {
                                currentTab = tabKeys[1];
                                showCommentTab();
                            }
                        }
                        break;
                    default:
                        break;
                    }
                }
            });
        }
        else
        {
            AppTool.tsMsg(mContext, "栏目ID或内容ID为空");
            goBack();
        }
    }

    @Override
    public void onClick(View v)
    {
    }

    private void setVideoSource(String videoUrl)
    {
        LogUtils.d("直播地址：" + videoUrl);

        // Marks the start of loading in server time, so onPrepared can work out how long the
        // stream took to start.
        loadStartTime = TimeUtil.getServerTime();

        LogUtils.e("2222222222222222222222222222222222222--->" + videoUrl);
        videoView.setVideoURI(Uri.parse(videoUrl));

        LogUtils.e("33333333333333333333333333333--->" + Uri.parse(videoUrl));
    }

    private void startPlayback(String videoUrl)
    {
        // A rejected address shows a message and leaves the page. An accepted one sets
        // playbackStarted before the player gets the URI, so later callbacks see playback as
        // begun.
        if (ObjTool.isNotNull(videoUrl))
        {
            playbackStarted = true;
            LogUtils.e("11111111111--->" + videoUrl);
            setVideoSource(videoUrl);
        }
        else
        {
            AppTool.tsMsg(mContext, "影片地址为空");
            goBack();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops the player after the base teardown; videoView is null when the Vitamio check
        // failed.
        if (videoView != null)
        {
            videoView.stopPlayback();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {
        // Opens a viewing session. The time is in milliseconds, as the division below implies, and
        // sendLiveCastLog keeps only its leading digits.
        prepareTime = TimeUtil.getServerTime() + "";
        // Integer division of the elapsed milliseconds: started at 5000 and prepared at 7400 gives
        // 2400 / 1000 = 2, stored as 2s.
        loadingLength = (TimeUtil.getServerTime() - loadStartTime) / 1000 + "s";
        // A 1280 by 720 stream gives 0.5625, so on a 1080-wide screen the portrait panel becomes
        // 607 tall.
        aspectRatio = mp.getVideoHeight() / (float) mp.getVideoWidth();
        // These params are not applied here. Their being non-null tells onResume that a stream has
        // been shown, and setPortraitLayout builds and applies its own.
        videoLayoutParams = new RelativeLayout.LayoutParams(PhoneUtil.getDMWidth(mContext), (int) (PhoneUtil
                .getDMWidth(mContext) * aspectRatio));

        // The touch listener is attached only after preparing, so taps before then do not toggle
        // the controls. Each press flips the panels through showControls or hideControls, and
        // returning true keeps the whole gesture.
        videoView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent evt)
            {
                if (evt.getAction() == MotionEvent.ACTION_DOWN)
                {
                    if (controlsVisible)
                    {
                        hideControls();
                    }
                    else
                    {
                        showControls();
                    }
                }

                return true;
            }
        });
        updatePoster();
    }

    @Override
    public boolean onError(MediaPlayer m, int whatError, int extra)
    {
        // Every error code takes the same path: the codes are shown, the page leaves through
        // goBack (which logs the session), and returning true marks the error as handled.
        switch (whatError)
        {
        case 1:
        default:
            AppTool.tsMsg(mContext, "播放视频失败,错误码(" + whatError + "," + extra + ")");
            goBack();
            break;
        }
        return true;
    }

    @Override
    protected void goBack()
    {
        // Logs before leaving so the session still has its times. Sending empties prepareTime, so
        // the onStop that follows does not report the same session again.
        sendLiveCastLog();
        
        super.goBack();
    }

    // 发送日志
    private void sendLiveCastLog()
    {
        // endTime is refreshed on every call, even when no session is open.
        endTime = TimeUtil.getServerTime() + "";
        // Only reports a session once the stream has been prepared; before that, or once the
        // session is sent, prepareTime is empty and nothing is sent. onResume starts it again.
        if (ObjTool.isNotNull(prepareTime))
        {
            String tv = "tv";
            // The cast type defaults to tv unless the live item carries its own tvorfm value.
            if (ObjTool.isNotNull(liveItem) && ObjTool.isNotNull(liveItem.getTvorfm()))
            {
                tv = liveItem.getTvorfm();
            }

            LiveCast liveCast = new LiveCast();
            liveCast.setCast_channel(title);
            liveCast.setCast_channel_id(contentId);
            liveCast.setCast_type(tv);
            // Both times are cut to their first 10 characters, so a 13-digit millisecond value
            // loses its last three digits and leaves whole seconds.
            liveCast.setEnd_time(endTime.substring(0, 10));
            liveCast.setStart_time(prepareTime.substring(0, 10));
            liveCast.setVideo_length(videoLength);
            liveCast.setLoading_length(loadingLength);
            if (content != null)
            {
                // When the detail has arrived, the origin page is its full_path, id and title
                // joined by underscores.
                liveCast.setPpage(content.getFull_path() + "_" + content.getId() + "_" + content.getTitle());
                liveCast.setFromlocal(content.getFull_path());
            }
            com.jalrirex.protollib.util.MATool.getInstance().sendActionLog(mContext, pageName + "_" + title, "live_cast",
                    JSONHelper.toJSON(liveCast));
            prepareTime = "";
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra)
    {
        switch (what)
        {
        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
            // Pauses only a player that is actually running when buffering starts, and records
            // that, so buffering end restarts only what this code paused. The loading view is
            // shown in either case.
            if (isVideoPlaying())
            {
                pausePlayback();
                pausedForBuffering = true;
            }
            LogUtils.d("setOnInfoListener----缓存开始");
            loadingView.setVisibility(View.VISIBLE);
            break;
        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
            LogUtils.d("setOnInfoListener----缓存完成");
            if (pausedForBuffering)
            {
                resumePlayback();
            }
            updatePoster();
            break;
        default:
            break;
        }
        return true;
    }

    private void updatePoster()
    {
        // With no live item, or a tv one, the loading view is hidden. Any other live item leaves
        // the loading view as it is, hides the progress bar and loads the item's mobile thumbnail
        // into the default image.
        if (ObjTool.isNotNull(liveItem))
        {
            if ("tv".equals(liveItem.getTvorfm()))
            {
                loadingView.setVisibility(View.GONE);
            }
            else
            {
                progressBar.setVisibility(View.GONE);
                CustomApplication.instance.getImageLoader().displayImage(liveItem.getThumb_mob(), defaultImage,
                        CustomApplication.videoImageOptions, CustomApplication.appState);
            }
        }
        else
        {
            loadingView.setVisibility(View.GONE);
        }
    }

    private void pausePlayback()
    {
        if (videoView != null)
        {
            videoView.pause();
        }
    }

    private void resumePlayback()
    {
        if (videoView != null)
        {
            videoView.start();
        }
    }

    private boolean isVideoPlaying()
    {
        return (videoView != null && videoView.isPlaying());
    }

    @Override
    protected void onPause()
    {
        if (videoView != null)
        {
            videoView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        PageTracker.track(this);
        // videoLayoutParams is set only in onPrepared or setPortraitLayout. So once a stream has been
        // shown, coming back to the page returns to portrait, unless landscape was requested.
        if (videoLayoutParams != null && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // After onStop has sent and emptied a session, returning to a page whose stream was shown
        // opens a new session timed from now.
        if (videoLayoutParams != null && !ObjTool.isNotNull(prepareTime))
        {
            prepareTime = TimeUtil.getServerTime() + "";
        }
        if (videoView != null)
        {
            // Restarts the player that onPause paused.
            videoView.resume();
            videoView.start();
        }
        super.onResume();
    }

    /**
     * 显示控制栏，3秒后自动隐藏
     */
    private void showControls()
    {
        controlsVisible = true;
        syncVolumeBar();

        // Which panels appear depends on the requested orientation, not the current one; with none
        // requested, only the flag and the volume bar change.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        {
            topPanel.container.setVisibility(View.VISIBLE);
            volumePanel.container.setVisibility(View.VISIBLE);
            topPanel.timeView.setText(StringTool.getSystemTime());
            bottomPanel.container.setVisibility(View.GONE);
        }
        else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        {
            bottomPanel.container.setVisibility(View.VISIBLE);
        }

        handler.sendEmptyMessage(MSG_SHOW_CONTROLS);
        // Dropping pending hides before posting a new one restarts the countdown, so the controls
        // stay up for 3000 ms after the last tap.
        handler.removeMessages(MSG_HIDE_CONTROLS);
        handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 3000);
    }

    /**
     * 更新音量调
     */
    private void syncVolumeBar()
    {
        // maxVolume is read once in initData, and the bar's progress is set before its max.
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumePanel.seekBar.setProgress(currentVolume);
        volumePanel.seekBar.setMax(maxVolume);
    }

    /**
     * 隐藏控制栏
     */
    private void hideControls()
    {
        controlsVisible = false;
        // Only pending show messages are dropped; a queued hide still fires later and finds the
        // panels already hidden.
        handler.removeMessages(MSG_SHOW_CONTROLS);
        topPanel.container.setVisibility(View.GONE);
        volumePanel.container.setVisibility(View.GONE);
        bottomPanel.container.setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Both branches reset controlsVisible through hideControls before switching layout, so the
        // next tap always shows the controls for the new orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            hideControls();
            enterFullscreen();
        }
        else
        {
            hideControls();
            exitFullscreen();
        }
    }

    /**
     * 设置竖屏布局
     */
    void setPortraitLayout()
    {// 设置竖向尺寸
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        videoView.setVideoLayout(VideoView.VIDEO_LAYOUT_ORIGIN, 0);
        // Height is width times aspectRatio: 1080 × 0.5625 = 607 after a 1280×720 stream is
        // prepared, or 810 with the 0.75 default. This also replaces the params that onPrepared
        // made.
        videoLayoutParams = new RelativeLayout.LayoutParams(PhoneUtil.getDMWidth(mContext), (int) (PhoneUtil
                .getDMWidth(mContext) * aspectRatio));
        videoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        videoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        videoPanel.setLayoutParams(videoLayoutParams);

        videoView.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE, 0);
    }

    /**
     * 设置全屏
     */
    void setLandscapeLayout()
    {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        videoView.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE, 0);
        // The panel fills its parent, and hideControls resets controlsVisible; enterFullscreen
        // then shows the top and volume panels itself.
        videoPanel.setLayoutParams(fullLayoutParams);
        hideControls();
    }

    /**
     * 进入全屏
     */
    void enterFullscreen()
    {
        setLandscapeLayout();
        // 设置横屏尺寸
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        bottomContainer.setVisibility(View.GONE);
        bottomPanel.container.setVisibility(View.GONE);
        // These panels are shown directly, leaving controlsVisible false and no hide scheduled.
        // They stay until the first tap, which runs showControls and starts the three-second
        // timer.
        topPanel.container.setVisibility(View.VISIBLE);
        volumePanel.container.setVisibility(View.VISIBLE);
    }

    /**
     * 退出全屏
     */
    void exitFullscreen()
    {
        // setPortraitLayout resizes the panel to the current aspect ratio. The bottom bar is then
        // shown directly, as in enterFullscreen, without a scheduled hide.
        setPortraitLayout();
        topPanel.container.setVisibility(View.GONE);
        volumePanel.container.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.VISIBLE);
        bottomPanel.container.setVisibility(View.VISIBLE);
    }

    void requestDetail()
    {
        // Off Wi-Fi, the early start and the detail request both wait for this dialog, and
        // cancelling finishes the page without loading anything.
        if (!PhoneUtil.isWifi(mContext))
        {
            exitDialog = new ExitDialog(mContext, R.style.MyDialog, new ExitDialog.MyEOnclickListener()
            {

                @Override
                public void onClick(View view)
                {
                    switch (view.getId())
                    {
                    case R.id.button_ok:
                        if(ObjTool.isNotNull(liveItem))
                        {
                            // The live item's address plays at once only while serverTimeSec is
                            // below its timeout: 1000 against 1200 plays, while 1300 against 1200
                            // waits for the detail's android_url. The detail is requested either
                            // way.
                            if(serverTimeSec < liveItem.getTimeout())  // 判断时间是否过期
                            {
                                startPlayback(videoUrl);
                            }
                        }
                        // Requests the listed fields by category id, content id and the current
                        // user id; detailCallback handles the result.
                        new ApiRequestTask(detailCallback).execute(ApiConfig.showUrl,
                                new ConReq(catId, contentId,
                                        "series_type,series_list,seriestotal,voteid,zheng_per,fan_per,isTopic,id,switch_type,switch_value,title,description,updatetime,inputtime,content,thumb,keywords_str,android_url,url,full_path,is_weekaward,copyfrom,audiourl",
                                        UserManager.getUserId()));
                        exitDialog.dismiss();
                        break;
                    case R.id.button_cancle:
                        exitDialog.dismiss();
                        finish();
                        break;
                    }
                }
            }, "当前不是wifi网络，是否继续？");
            exitDialog.show();
        }
        else
        {
            if (ObjTool.isNotNull(liveItem))
            {
                // Same timeout check and detail request as the dialog's OK path.
                if(serverTimeSec < liveItem.getTimeout())  // 判断时间是否过期
                {
                    LogUtils.e("55555555--->" + videoUrl);
                    startPlayback(videoUrl);
                }
            }
            new ApiRequestTask(detailCallback).execute(ApiConfig.showUrl,
                    new ConReq(catId, contentId,
                            "series_type,series_list,seriestotal,voteid,zheng_per,fan_per,isTopic,id,switch_type,switch_value,title,description,updatetime,inputtime,content,thumb,keywords_str,android_url,url,full_path,is_weekaward,copyfrom,audiourl",
                            UserManager.getUserId()));
        }

    }

    /**
     * 显示详情
     */
    private void showDetailTab()
    {
        // Needs content, which the tab listener checks before calling this. The keywords view is
        // filled with the title.
        contentContainer.removeAllViews();
        keywordsView.setText(content.getTitle());
        contentView.setText(content.getDescription());
        contentContainer.addView(detailView);
    }

    /**
     * 显示评论
     */
    private void showCommentTab()
    {
        contentContainer.removeAllViews();
        contentContainer.addView(commentView);
        // Starts the comment list only when it has no items yet, so switching back to this tab
        // keeps the comments already loaded.
        if (!ObjTool.isNotNull(commentListView.getConList()))
        {
            commentListView.initCatID(catId, contentId, title, isTopic, "直播播放页面", source);
        }
    }

    /**
     * 底部栏
     * 
     */
    class BottomBar
    {
        RelativeLayout container;
        ImageView zoomInButton;
        ImageView shareButton;
        ImageView airplayButton;
    }

    /**
     * 顶部栏
     * 
     */
    class TopBar
    {
        RelativeLayout container;
        TextView titleView;
        TextView timeView;
    }

    /**
     * 音量调
     * 
     */
    class VolumePanel
    {
        RelativeLayout container;
        SeekBar seekBar;
    }

    @Override
    public void onFolderSelected(File folder)
    {
    }

    @Override
    public void onServiceSelected(ServiceInfo serviceInfo)
    {
        // A null choice is ignored; otherwise the device name is shown before casting.
        if (serviceInfo != null)
        {
            Toast.makeText(this, "选中" + serviceInfo.getName(), Toast.LENGTH_LONG).show();
            try
            {
                // Casts the stream being played to the chosen device. Any failure, including a
                // malformed URL, is only printed.
                AirClient.getInstance().getPlayer().play(new URL(videoUrl), serviceInfo);
            }
            catch (MalformedURLException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        // Logs the session whenever the page leaves the foreground; if the user returns, onResume
        // opens a new one.
        sendLiveCastLog();
    }
}
