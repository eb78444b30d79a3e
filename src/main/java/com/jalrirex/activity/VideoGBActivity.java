/*
 * Plays a live stream in a resizable video panel, using Vitamio's MediaPlayer to draw on a
 * SurfaceView. Setup runs only after the Vitamio check passes, and off Wi-Fi only after the user
 * confirms; it then builds views, reads intent extras and requests the content detail. From there
 * a callback chain takes over: contentCallback stores the detail and starts LiveUrlTask,
 * airUrlCallback passes the resolved address to playAirUrl, and playHandler calls playVideo. The
 * zoom buttons request a new orientation, and onConfigurationChanged then swaps the panel between
 * its saved portrait size and full size and toggles the portrait and landscape bars. A tab group
 * swaps an intro view and a comment view in one container, and onDestroy releases the player.
 */
package com.jalrirex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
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

import com.cditv.airclient.AirClient;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.task.LiveUrlTask;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.util.PageTracker;
import com.jalrirex.util.share.ShareHelper;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.LiveItemStruct;
import com.jalrirex.model.request.ConReq;
import com.jalrirex.view.XCommentPListView;
import com.jalrirex.view.dialog.ExitDialog;
import com.jalrirex.view.popupwindow.PopupWindowComment;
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

import java.io.IOException;
import java.net.URLDecoder;

/**
 * 视频直播播放
 */
public class VideoGBActivity extends BaseActivity {

	/**
	 * Codes for uiHandler messages. showControls posts HIDE_CONTROLS_MSG 3000 ms after showing the
	 * bars, which makes them hide on their own.
	 */
	private static final int SHOW_CONTROLS_MSG = 990;
	private static final int HIDE_CONTROLS_MSG = 991;

	// 直播播放时用到的组件
	TextView keywordsTv;
	TextView contentTv;
	View commentView;
	XCommentPListView commentList;
	PopupWindowComment popupComment;
	protected int playPosition;
	/**
	 * Created on the first playVideo call and reused after that. It stays null until then, which
	 * is why onDestroy checks it.
	 */
	private MediaPlayer mediaPlayer;
	private boolean prepared;
	View videoProgressView;
	private ExitDialog exitDialog;                    // 非wifi网络时的确认框
	private RadioButton playBillButton;
	private SurfaceView surfaceView;
	private ProgressBar progressBar;
	/**
	 * Playable address delivered by LiveUrlTask and stored by airUrlCallback.
	 */
	private String airUrl;

	// 便携式播放窗体组件
	ImageView closeButton;
	RelativeLayout videoPanel;
	AudioManager audioManager;
	int currentVolume;
	LinearLayout bottomContainer;
	FrameLayout contentContainer;

	ContentStruct content;
	String catId;
	String conId;
	String conTitle;
	String playBillId;
	String title;
	boolean isTopic;

	// 横竖屏顶部，底部bar
	PortraitBottomBar portraitBar;
	LandscapeTopBar landscapeTopBar;
	LandscapeBottomBar landscapeBottomBar;
	RadioGroup tabGroup; // tab

	// tabbar底部的内容
	View introView;

	// 播放窗体布局参数
	RelativeLayout.LayoutParams portraitLayoutParams = null;
	/**
	 * Used as the panel's params in landscape. portraitLayoutParams keeps the params built in
	 * initData so that setPortraitLayout can put them back.
	 */
	RelativeLayout.LayoutParams fullLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	float aspectRatio = 3.0f / 4.0f; // 长款比

	// 控制栏是否显示
	boolean controlsVisible = false;

	// 最大音量
	int maxVolume = 0;

	// tabbar
	String[] tabNames = new String[] { "zx", "pl" };
	/**
	 * Starts on the comment tab, the one contentCallback shows first. The tab listener compares
	 * against it, so checking the tab that is already active does nothing.
	 */
	String currentTab = tabNames[1];
	String pendingTab = "";
	private String playbackUrl = "";
	private String streamStartTime = "";
	private String streamEndTime = "";
	private boolean isPlayback = false;
	private LiveItemStruct liveItem = null;
	private ImageView defaultImage = null;

	/**
	 * Created without a Looper argument, so it is bound to the thread that builds the activity.
	 * Every message first dismisses the progress dialog, and only HIDE_CONTROLS_MSG has its own
	 * action.
	 */
	public Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			dismissProgress();
			switch (msg.what) {
				case HIDE_CONTROLS_MSG:
					hideControls();
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be in place before initVideoPlayer, because the init methods look up
		// views with findViewById.
		setContentView(R.layout.act_video_play_gb);
		// 设置保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initVideoPlayer();
		AirClient.getInstance().register(null, this);
		// Starting in landscape hides the bottom content and fills the screen with the panel. On
		// the Wi-Fi path initData has already run, so these params replace the portrait size it
		// set on the same panel.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			findViewById(R.id.con_btm_container).setVisibility(View.GONE);
			View v = findViewById(R.id.video_panel_container);
			v.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	private void initVideoPlayer() {
		// Nothing else happens unless the Vitamio check returns true, and that includes setting
		// context and pageName.
		if (LibsChecker.checkVitamioLibs(this)) {
			context = this;
			pageName = getResources().getString(R.string.VideoZBActivity);
			// Off Wi-Fi, setup waits for the dialog: OK runs it and cancel finishes the activity.
			// Both paths run the same order: header, then views, then data, then request. initData
			// needs the views from initViews, and requestVideoInfo needs the IDs read in initData.
			if (!PhoneUtil.isWifi(context)) {
				exitDialog = new ExitDialog(context, R.style.MyDialog, new ExitDialog.MyEOnclickListener() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
							case R.id.button_ok:
								exitDialog.dismiss();
								initHeader();
								initViews();
								initData();
								requestVideoInfo();
								break;
							case R.id.button_cancle:
								exitDialog.dismiss();
								finish();
								break;
						}

					}
				}, "当前不是wifi网络，是否继续？"); // 非wifi网络时的确认框
				exitDialog.show();
			} else {
				initHeader();
				initViews();
				initData();
				requestVideoInfo();
			}

		}

	}

	/**
	 * 初始化页面控件
	 */
	@Override
	public void initViews() {
		// header左面title
		Drawable drawable = getResources().getDrawable(R.drawable.back_white);
		// Bounds come from the drawable's minimum size. The header field comes from initHeader, so
		// it must run before this method.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		header.headLeftTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

		// 底层内容容器
		bottomContainer = (LinearLayout) findViewById(R.id.con_btm_container);
		// 切换Tab之后的内容容器
		contentContainer = (FrameLayout) findViewById(R.id.content_container);
		tabGroup = (RadioGroup) findViewById(R.id.tab_rg);
		//播放器时的加载框
		videoProgressView = findViewById(R.id.video_pb);

		progressBar = (ProgressBar) findViewById(R.id.pBar);

		closeButton = (ImageView) findViewById(R.id.close_iv);
		videoPanel = (RelativeLayout) findViewById(R.id.video_panel_container);

		// 竖屏时底部工具条
		portraitBar = new PortraitBottomBar();
		portraitBar.container = (RelativeLayout) findViewById(R.id.z_p_b_container);
		portraitBar.shareIv = (ImageView) findViewById(R.id.z_p_b_share_iv);
		portraitBar.zoomInIv = (ImageView) findViewById(R.id.z_p_zoomin_iv);
		portraitBar.airplayIv = (ImageView) findViewById(R.id.z_p_airplay_iv);

		// 横屏时顶部工具条
		landscapeTopBar = new LandscapeTopBar();
		landscapeTopBar.container = (RelativeLayout) findViewById(R.id.z_l_t_container);
		landscapeTopBar.nameTv = (TextView) findViewById(R.id.z_l_v_name_iv);
		landscapeTopBar.sysTimeTv = (TextView) findViewById(R.id.z_l_sys_time_tv);

		// 横屏时底部工具条
		landscapeBottomBar = new LandscapeBottomBar();
		landscapeBottomBar.container = (RelativeLayout) findViewById(R.id.z_l_b_container);
		landscapeBottomBar.shareIv = (ImageView) findViewById(R.id.z_l_b_share_iv);
		landscapeBottomBar.zoomOutIv = (ImageView) findViewById(R.id.z_l_b_zoomout_iv);
		landscapeBottomBar.voiceSeekBar = (SeekBar) findViewById(R.id.z_l_b_voice_seekbar);

		// The intro and comment views are inflated with no parent. They only appear when showIntro
		// or showComments adds them to contentContainer.
		introView = LayoutInflater.from(context).inflate(R.layout.view_vp_detail_zb, null);
		keywordsTv = (TextView) introView.findViewById(R.id.keywords_tv);
		contentTv = (TextView) introView.findViewById(R.id.content_tv);

		commentView = LayoutInflater.from(context).inflate(R.layout.view_vp_comlist, null);
		commentList = (XCommentPListView) commentView.findViewById(R.id.com_lv);
		
		surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
		defaultImage = (ImageView) findViewById(R.id.def_gb_image);

	}

	/**
	 * 初始化页面数据
	 */
	@Override
	public void initData() {
		// catID and conID are used by the content request and the comment list. The other extras
		// go to the playbill button and to the thumbnail shown once playback is prepared.
		catId = getIntent().getStringExtra("catID");
		conId = getIntent().getStringExtra("conID");
		conTitle = getIntent().getStringExtra("conTitle");
		isTopic = getIntent().getBooleanExtra("isTopic", false);
		playbackUrl = getIntent().getStringExtra("android_url_hf");
		streamStartTime = getIntent().getStringExtra("wsStreamTimeABS");
		streamEndTime = getIntent().getStringExtra("wsStreamTimeABSEnd");
		playBillId = getIntent().getStringExtra("playBillID");
		title = getIntent().getStringExtra("title");
		isPlayback = getIntent().getBooleanExtra("isHuiFang", false);
		liveItem = (LiveItemStruct) getIntent().getSerializableExtra("liStruct");

		// Setup stops only when both IDs are missing; one of them is enough to continue.
		if (!ObjTool.isNotNull(catId) && !ObjTool.isNotNull(conId)) {
			AppTool.tsMsg(context, "栏目ID或内容ID为空");
			goBack();
		} else {
			// 便携式播放组件初始化
			RelativeLayout.LayoutParams defaultLy = new RelativeLayout.LayoutParams(PhoneUtil.getDMWidth(context), PhoneUtil.getDMWidth(context) * 3 / 4);
			defaultLy.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			defaultLy.addRule(RelativeLayout.CENTER_HORIZONTAL);
			videoPanel.setLayoutParams(defaultLy);
			portraitLayoutParams = defaultLy;
			videoProgressView.setVisibility(View.VISIBLE);
			closeButton.setOnClickListener(toolbarClickListener);

			// 初始化最大音量
			if (android.os.Build.VERSION.SDK_INT >= 14) {
				audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			}
			// This value becomes the volume seekbar's maximum through syncVolume.
			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

			// 设置竖屏事件
			portraitBar.shareIv.setOnClickListener(toolbarClickListener);
			portraitBar.zoomInIv.setOnClickListener(toolbarClickListener);
			portraitBar.airplayIv.setOnClickListener(toolbarClickListener);
			// Returning true consumes touches on the bar, so taps on its empty area do not reach
			// the views underneath.
			portraitBar.container.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// return true，点击在当前view消耗掉
					return true;
				}

			});

			// 设置横屏事件
			landscapeBottomBar.shareIv.setOnClickListener(toolbarClickListener);
			landscapeBottomBar.zoomOutIv.setOnClickListener(toolbarClickListener);
			// Sets the seekbar range and its current position before the landscape bar is ever
			// shown.
			syncVolume();
			landscapeBottomBar.container.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// return true，点击在当前view消耗掉
					return true;
				}

			});
			// The button is hidden, but its listener stays in place. It opens the playbill list
			// with a clear-top transition, passing the title, playbill ID, playback URL and both
			// IDs, then finishes this activity.
			playBillButton = (RadioButton) findViewById(R.id.rd_dianbo);
			playBillButton.setVisibility(View.GONE);
			playBillButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Bundle bundle = new Bundle();
					bundle.putString("title", title);
					bundle.putString("playBillID", playBillId);
					bundle.putString("android_url_hf", playbackUrl);
					bundle.putString("catID", catId);
					bundle.putString("conID", conId);
					TranTool.toActClearTop(context, LivePlayBillListActivity.class, bundle);
					((Activity) context).finish();
				}
			});
			// 设置tabbar事件
			tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switch (checkedId) {
						case R.id.rd_xq:
							// The case-insensitive comparison with the current tab prevents the
							// container from being rebuilt for a tab that is already showing.
							if (!currentTab.equalsIgnoreCase(tabNames[0])) {
								currentTab = tabNames[0];
								showIntro();
							}
							break;
						case R.id.rd_pl:
							if (!currentTab.equalsIgnoreCase(tabNames[1])) {
								currentTab = tabNames[1];
								showComments();
							}
							break;
					}
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 加判断，防止未初始化时，空指针
		if (mediaPlayer != null) {
			stopPlayback();
		}
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * The URL is posted to playHandler with what = 1 instead of calling playVideo directly.
	 * playVideo then runs on playHandler's looper thread, whatever thread delivered the address. A
	 * null or empty URL shows a message and leaves the page.
	 */
	void playAirUrl(String videoUrl) {
		if (ObjTool.isNotNull(videoUrl)) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = videoUrl;
			playHandler.sendMessage(msg);
		} else {
			AppTool.tsMsg(context, "影片地址为空");
			goBack();
		}
	}

	Handler playHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				playVideo((String) msg.obj);
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onResume(this);
	}

	//# 视频控制相关

	// 显示控制组件
	private void showControls() {
		// Which bars appear depends on the requested orientation. If neither landscape nor
		// portrait has been requested, no bar changes, but the hide timer is still posted.
		controlsVisible = true;
		syncVolume();
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			landscapeTopBar.container.setVisibility(View.VISIBLE);
			landscapeBottomBar.container.setVisibility(View.VISIBLE);
			landscapeTopBar.sysTimeTv.setText(StringTool.getSystemTime());
			portraitBar.container.setVisibility(View.GONE);
		} else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			portraitBar.container.setVisibility(View.VISIBLE);
		}
		uiHandler.sendEmptyMessage(SHOW_CONTROLS_MSG);
		// Removing the pending hide before posting a new one restarts the 3-second countdown.
		// Repeated calls therefore delay hiding rather than queuing several hides.
		uiHandler.removeMessages(HIDE_CONTROLS_MSG);
		uiHandler.sendEmptyMessageDelayed(HIDE_CONTROLS_MSG, 3000); // 3秒之后自动隐藏
	}

	// 同步音量
	private void syncVolume() {
		// The STREAM_MUSIC level is read again on each call, so volume changes made elsewhere show
		// up the next time the controls appear.
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		landscapeBottomBar.voiceSeekBar.setProgress(currentVolume);
		landscapeBottomBar.voiceSeekBar.setMax(maxVolume);
	}

	// 隐藏组件
	private void hideControls() {
		// Cancels pending show messages only. A pending hide message can still arrive later and
		// run this method again.
		controlsVisible = false;
		uiHandler.removeMessages(SHOW_CONTROLS_MSG);
		landscapeTopBar.container.setVisibility(View.GONE);
		landscapeBottomBar.container.setVisibility(View.GONE);
		portraitBar.container.setVisibility(View.GONE);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Both branches hide the controls before swapping layouts, so bars from the previous
		// orientation do not stay visible.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			hideControls();
			enterLandscape();
		} else {
			hideControls();
			enterPortrait();
		}
	}

	void setPortraitLayout() {
		// Clears the two flags that setLandscapeLayout adds and puts back the panel size saved in
		// initData.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		videoPanel.setLayoutParams(portraitLayoutParams);
	}

	void setLandscapeLayout() {
		// FLAG_FULLSCREEN hides the status bar. setPortraitLayout clears both flags again for
		// portrait.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		videoPanel.setLayoutParams(fullLayoutParams);
		// Right after this hide, enterLandscape makes both landscape bars visible, and no
		// auto-hide timer is posted for them.
		hideControls();
	}

	// 进入横屏
	void enterLandscape() {
		setLandscapeLayout();
		bottomContainer.setVisibility(View.GONE);
		portraitBar.container.setVisibility(View.GONE);
		landscapeTopBar.container.setVisibility(View.VISIBLE);
		landscapeBottomBar.container.setVisibility(View.VISIBLE);
	}

	// 进入竖屏
	void enterPortrait() {
		setPortraitLayout();
		landscapeTopBar.container.setVisibility(View.GONE);
		landscapeBottomBar.container.setVisibility(View.GONE);
		bottomContainer.setVisibility(View.VISIBLE);
		portraitBar.container.setVisibility(View.VISIBLE);
	}

	// ########## 回调处理 ###########
	NetCallBack contentCallback = new NetCallBack() {
		@Override
		public void onSuccess(Object... obj) {
			dismissProgress();
			if (ObjTool.isNotNull(obj)) {
				content = (ContentStruct) obj[0];
				// 横屏时的标题栏显示标题
				if (ObjTool.isNotNull(content.getTitle())) {
					landscapeTopBar.nameTv.setText(content.getTitle());
				}
				if (commentList != null) {
					commentList.initCatID(catId, conId, conTitle, isTopic, "直播播放页面", "garvezo");
				}
				showComments();
				// URLDecoder turns percent escapes and '+' back into characters before the address
				// is resolved.
				new LiveUrlTask(airUrlCallback).execute(URLDecoder.decode(content.getVideourl()));
			}
		}

		@Override
		public void onError(Object... obj) {
			dismissProgress();
			// Concatenating with "" turns the error object into text, so a null shows as "null".
			AppTool.tsMsg(context, "" + obj[0]);
		}
	};

	NetCallBack airUrlCallback = new NetCallBack() {

		@Override
		public void onSuccess(Object... obj) {
			if (ObjTool.isNotNull(obj)) {
				// Concatenating with "" turns whatever the task returned into a String before it
				// is logged and played.
				airUrl = "" + obj[0];
				LogUtils.e("airurl:" + airUrl);
				playAirUrl(airUrl);
			}
		}

		@Override
		public void onError(Object... obj) {
			dismissProgress();
			AppTool.tsMsg(context, "" + obj[0]);
		}
	};

	// 播放器工具栏点击事件
	View.OnClickListener toolbarClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// Both share buttons fall through to the same code.
				case R.id.z_l_b_share_iv: // 底部工具栏点击事件
				case R.id.z_p_b_share_iv:
					// Nothing to share until the detail has arrived. Title and url are joined with no
					// separator.
					if (content != null)
						ShareHelper.share(context, content.getTitle() + content.getUrl(), // 分享正文
								content.getThumb(), // 分享图片
								content.getTitle(), // 标题
								pageName, // 类标题
								"live_cast_share"); // 统计用key
					break;
				case R.id.z_p_zoomin_iv:
					// This only requests a rotation. The layout switch happens in
					// onConfigurationChanged once the orientation actually changes.
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					break;
				case R.id.z_l_b_zoomout_iv:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					break;
				case R.id.close_iv:
					goBack();
					break;
			}
		}
	};


	// 发起请求
	void requestVideoInfo() {
		// Asks ApiConfig.showUrl for the content detail, sending the two IDs, a comma-separated
		// field list and the user's auth. The reply is handled by contentCallback.
		new ApiRequestTask(contentCallback).execute(ApiConfig.showUrl,
				// 参数
				new ConReq(catId, conId,
						"series_type,series_list,seriestotal,voteid,zheng_per,fan_per,isTopic,id,switch_type,switch_value,title,description,updatetime,inputtime,content,thumb,keywords_str,android_url,url,full_path,is_weekaward,copyfrom,audiourl",
						UserManager.getUserAuth()
				));
	}

	// 显示简介
	private void showIntro() {
		// Reads keywords and description from content, which contentCallback sets when the detail
		// arrives.
		contentContainer.removeAllViews();
		keywordsTv.setText(content.getKeywords_str());
		contentTv.setText(content.getDescription());
		contentContainer.addView(introView);
	}

	// 显示评论
	private void showComments() {
		contentContainer.removeAllViews();
		contentContainer.addView(commentView);
		// The list is initialised only when it holds no items. Switching back to this tab keeps
		// comments that have already loaded.
		if (!ObjTool.isNotNull(commentList.getConList())) {
			commentList.initCatID(catId, conId, conTitle, isTopic, "直播播放页面", "garvezo");
		}
	}

	// 上下控制栏的控件
	class PortraitBottomBar {
		/**
		 * Views found in initViews. showControls, hideControls and the orientation methods switch
		 * them on and off through container.
		 */
		RelativeLayout container;
		ImageView shareIv;
		ImageView zoomInIv;
		ImageView airplayIv;
	}

	class LandscapeTopBar {
		RelativeLayout container;
		TextView nameTv;
		TextView sysTimeTv;
	}

	class LandscapeBottomBar {
		RelativeLayout container;
		ImageView shareIv;
		ImageView zoomOutIv;
		SeekBar voiceSeekBar;
	}

	/**
	 * The listeners are attached again on every call. reset() puts a reused player back to the
	 * idle state so that setDataSource is accepted again.
	 */
	private void playVideo(String path) {
		final Uri uri = Uri.parse(path);
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer(this);
		}
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// 播放时让progressBar先消失
				System.out.println("播放开始了");
				// The loading bar is hidden and the live item's thumbnail is loaded into
				// defaultImage before playback starts.
				progressBar.setVisibility(View.GONE);
				if (ObjTool.isNotNull(liveItem)) {
					CustomApplication.instance.getImageLoader().displayImage(liveItem.getThumb_mob(), defaultImage, CustomApplication.videoImageOptions, CustomApplication.appState);
				}
				mp.start();
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				System.out.println("播放完毕了");
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning true reports the error as handled after the message has been shown.
				showPlayError();
				return true;
			}
		});
		try {

			mediaPlayer.reset();
			mediaPlayer.setDataSource(path);
			mediaPlayer.setDisplay(surfaceView.getHolder());
			// prepareAsync() opens the stream without blocking the calling thread. On any caught
			// exception the trace is printed and an error message is shown.
			mediaPlayer.prepareAsync();

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			showPlayError();
		} catch (SecurityException e) {
			e.printStackTrace();
			showPlayError();
		} catch (IOException e) {
			e.printStackTrace();
			showPlayError();
		}

	}

	/**
	 * Hides the loading bar and shows a toast. Both the player's error listener and the exceptions
	 * caught in playVideo use it.
	 */
	private void showPlayError() {
		progressBar.setVisibility(View.GONE);
		AppTool.tsMsg(context, "视频播放失败");
	}

	/**
	 * Stops the player while it is playing, and releases it in every state.
	 */
	private void stopPlayback() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()){
				mediaPlayer.stop();
			}
			mediaPlayer.release();
		}
	}

}
