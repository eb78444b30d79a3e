/*
 * Plays one on-demand video, or one episode of a series, above a tab area with detail,
 * series/related and comment panes. Startup may first ask for confirmation off Wi-Fi. It then
 * reads the intent extras, wires the controls and requests the content record. The record's
 * callback either fetches a stream address for the current episode or plays the record's own video
 * URL. Lifecycle methods, player callbacks and click handlers share the playback state:
 * currentContent, currentEpisode, playStartTime and seekPosition. progressHandler refreshes the
 * portrait panel or the landscape bars, chosen by the requested orientation. Leaving a video saves
 * a bookmark for logged-in users and sends a play-statistics log.
 */
package com.jalrirex.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.sharesdk.framework.ShareSDK;

import com.cditv.airclient.AirClient;
import com.cditv.airclient.AirPlayListener;
import com.cditv.airclient.AirPlayPopup;
import com.jalrirex.adapter.ContentListAdapter2;
import com.jalrirex.adapter.SerialItemAdapter;
import com.jalrirex.adapter.SerialNumAdapter;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.api.Constants;
import com.jalrirex.util.share.ShareHelper;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.helper.history.PlayLogHelper;
import com.jalrirex.util.time.TimeUtil;
import com.jalrirex.util.PageTracker;
import com.jalrirex.model.ContentListResult;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.FavAddResult;
import com.jalrirex.model.NewPlayUrl;
import com.jalrirex.model.request.BookMarkAddReq;
import com.jalrirex.model.request.ConReq;
import com.jalrirex.model.request.FavAddReq;
import com.jalrirex.model.request.FavDelReq;
import com.jalrirex.model.request.GetNewPlayUrlReq;
import com.jalrirex.model.request.SearchReq;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.ContentView;
import com.jalrirex.protollib.model.VideoPlay;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.NoScrollGridView;
import com.jalrirex.view.NoScrollListView;
import com.jalrirex.view.XCommentPListView;
import com.jalrirex.view.dialog.ExitDialog;
import com.jalrirex.view.popupwindow.PopupWindowComment;
import com.handmark.pulltorefresh.library.PullToRefreshView;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.ocean.util.StringTool;
import com.garvezo.app.R;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;

import javax.jmdns.ServiceInfo;

public class VideoDBActivity extends BaseActivity implements AirPlayListener {

	/**
	 * Message codes handled by progressHandler. The update code refreshes the seek bars and time
	 * labels. The hide code hides every control overlay.
	 */
	private static final int MSG_UPDATE_PROGRESS = 990;
	private static final int MSG_HIDE_CONTROLS = 991;

	private LinearLayout bottomContainer;
	private FrameLayout contentContainer;
	private RadioGroup tabGroup;

	/**
	 * Stream address last handed to the VideoView. It is empty until a video is started.
	 * onServiceSelected reuses it when casting to a chosen receiver.
	 */
	private String currentUrl = "";
	/**
	 * Identify the content to request. They start as intent extras and are overwritten when an
	 * in-place related video is picked. loadDetail, the play logs and the comment pane all read
	 * them.
	 */
	private String catId, conId, conTitle;
	private String source;
	/**
	 * Read from the intent. When true, the third tab is relabelled and the comment list is
	 * initialised in topic mode.
	 */
	private boolean isTopic;
	// common
	private RelativeLayout showControls;
	private VideoView videoView;
	private RadioButton relatedRadio, detailRadio;


	/**
	 * Created in onCreate as a bright-screen lock. It is acquired in onResume and on every
	 * orientation change, and released in onPause.
	 */
	private PowerManager powerManager;
	/**
	 * Made non-reference-counted, so one release in onPause undoes any number of earlier acquires.
	 */
	private PowerManager.WakeLock wakeLock;

	// 分享，收藏
	private TextView favoriteButton, shareButton;

	// 简介相关
	private View detailView;
	private TextView titleView, sourceView, keywordsView, inputTimeView,
			contentView;

	/**
	 * Holder for the landscape bottom bar. topBar is the landscape top bar, and playPanel is the
	 * portrait control panel.
	 */
	private BottomControls bottomControls;

	private TopBar topBar;
	private PlayPanel playPanel;

	// 相关视频
	private View relatedView;
	/**
	 * Pull-to-refresh wrapper around the related list. A header pull reloads page one, and a
	 * footer pull appends the next page.
	 */
	private PullToRefreshView refreshView;
	private ContentResolver contentResolver;
	private ListView relatedList;
	/**
	 * Backing list of relatedAdapter. relatedCallback appends each page to it, and only
	 * refreshRelated clears it.
	 */
	private ArrayList<ContentStruct> relatedItems;
	private ContentListAdapter2 relatedAdapter;

	// 剧集
	private View seriesView;
	/**
	 * seriesList and seriesGrid sit in the same inflated series pane. buildSeriesList shows one of
	 * them according to series_type.
	 */
	private NoScrollListView seriesList;

	/**
	 * Both series adapters are created on the first buildSeriesList call for their style and kept
	 * afterwards, so they hold the series list of the record loaded at that time.
	 */
	private SerialItemAdapter seriesAdapter; // 列表
	private SerialNumAdapter seriesGridAdapter;
	private NoScrollGridView seriesGrid;

	// 评论相关
	private View commentView;
	private XCommentPListView commentList;
	private PopupWindowComment commentPopup;

	/**
	 * Record being shown. It is null until contentCallback succeeds, and the tab listener ignores
	 * changes until then.
	 */
	private ContentStruct currentContent;

	/**
	 * Zero-based index into currentContent's series list. It selects the stream requested by
	 * playCurrentEpisode and the item flagged by markPlayingEpisode.
	 */
	private int currentEpisode = 0;// 当前集
	// 剧集相关结束

	private ExitDialog exitDialog;

	/**
	 * Intent extra "type". A value of 1 locks the page to landscape, so the back and zoom-out
	 * buttons do not switch to portrait.
	 */
	private int pageType;

	/**
	 * 统计相关
	 */
	private String playStartTime = "";
	/**
	 * Statistics fields. playStartTime holds millisecond time as text, and an empty value means no
	 * play is waiting to be reported. Both report methods clear it after sending. videoLength and
	 * loadingLength hold whole seconds followed by "s".
	 */
	private String playEndTime = "";
	private String videoLength = "0s";
	private String loadingLength = "0s";
	private String lastLogMarker = "";

	/**
	 * One-based page for the related search. loadMoreRelated increments it before the request, and
	 * relatedCallback.onError steps it back.
	 */
	private int relatedPage = 1;
	/**
	 * Tab keys by position. Index 0 is the detail tab, index 1 the series or related tab, and
	 * index 2 the comment tab. currentTab stores the key last shown so a repeated check does not
	 * rebuild the pane.
	 */
	private String[] tabKeys = new String[]{"zx", "xg", "pl"};
	private String currentTab = tabKeys[0];

	/**
	 * Related page size. A page returned with fewer items than this turns off footer loading.
	 */
	private int pageSize = 10;// 相关列表每页条数

	/**
	 * Milliseconds to seek to once the next video is prepared. It is set from the bookmark extra
	 * or from onPause, and onPrepared resets it to 0 after seeking.
	 */
	private int seekPosition = 0;

	/**
	 * 进度更新相关
	 */
	public Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgress();
			// For the update code, the message reschedules itself every second, but only while no
			// bar is being dragged, the controls are shown and the video is playing. hideControls
			// also removes pending updates, which ends the loop.
			switch (msg.what) {
				case MSG_UPDATE_PROGRESS:
					updateProgress();
					if (!isSeeking && controlsVisible && videoView.isPlaying()) {
						msg = obtainMessage(MSG_UPDATE_PROGRESS);
						progressHandler.sendMessageDelayed(msg, 1000);
					}
					break;
				case MSG_HIDE_CONTROLS:
					hideControls();
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Intent extra "type" picks a fixed orientation. A value of 1 gives landscape, and any
		// other value gives portrait.
		pageType = getIntent().getIntExtra("type", 0);
		if (pageType == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Keeps the screen on and lets the window show over the lock screen while the page is
		// visible.
		getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		setContentView(R.layout.act_video_play_db);
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// 在休眠模式下保持唤醒
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
						| PowerManager.ON_AFTER_RELEASE,

				className);
		// The lock itself is acquired later, in onResume.
		wakeLock.setReferenceCounted(false);
		// The views may not exist after this call if the Wi-Fi dialog is waiting for an answer.
		// That is why onPause and onResume check videoView for null.
		initPlayer();
		// Registers this activity as the listener that receives receiver choices in
		// onServiceSelected.
		AirClient.getInstance().init(null, this);

		// When the activity starts already in landscape, the tab area is hidden and the player
		// container is stretched to fill its parent.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			findViewById(R.id.con_btm_container).setVisibility(View.GONE);
			View container = findViewById(R.id.video_panel_container);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			container.setLayoutParams(params);
		}

		ShareSDK.initSDK(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Reports the episode log when a series record is playing with a valid index, and the
		// single-video log otherwise. Either report sends nothing if playStartTime is empty, for
		// example after goBack has already reported.
		if (currentContent != null
				&& currentContent.getSeries_list() != null
				&& currentEpisode < currentContent.getSeries_list().size()) {
			reportEpisodePlayLog(currentEpisode);
		} else {
			reportPlayLog();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * On Wi-Fi, views, data and the content request are set up at once. Otherwise they wait for
	 * the OK button in the dialog, and the cancel button finishes the activity.
	 */
	private void initPlayer() {
		mContext = this;
		pageName = getResources().getString(R.string.VideoDBActivity);

		if (!PhoneUtil.isWifi(mContext)) {
			exitDialog = new ExitDialog(mContext, R.style.MyDialog,
					new ExitDialog.MyEOnclickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
								case R.id.button_ok:
									exitDialog.dismiss();
									initViews();
									initData();
									loadDetail();
									break;
								case R.id.button_cancle:
									exitDialog.dismiss();
									finish();
									break;
								default:
									break;
							}
						}
					}, "当前不是wifi网络，是否继续？");
			exitDialog.show();
		} else {
			initViews();
			initData();
			loadDetail();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stores the current position so that the next onPrepared can seek back to it.
		if (ObjTool.isNotNull(videoView)) {
			seekPosition = videoView.getCurrentPosition();
		}

		if (videoView != null) {
			videoView.pause();
		}
		if (wakeLock != null ) {
			wakeLock.release();
		}
	}

	@SuppressLint("Wakelock")
	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.track(this);

		if (pageType == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		// Once a video has been prepared, portraitParams is set, so the page resumes in portrait
		// unless landscape was requested.
		if (portraitParams != null && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// onStop clears playStartTime when it reports. This restarts the statistics clock on
		// return, but only once a video has been prepared, which is signalled by portraitParams
		// being non-null.
		if (portraitParams != null && playStartTime.length() == 0) {
			playStartTime = TimeUtil.currentTimeMillis() + "";
		}


		if (videoView != null) {

			videoView.start();
		}

		// 不锁屏
		if (wakeLock != null ) {
			// Paired with the release in onPause.
			wakeLock.acquire();
		}
	}

	/**
	 * Looks up the player views and fills the three control holders. It also inflates the detail,
	 * series, related and comment panes once; the show*Tab methods later swap these panes into
	 * contentContainer.
	 */
	@Override
	public void initViews() {
		bottomContainer = (LinearLayout) findViewById(R.id.con_btm_container);
		contentContainer = (FrameLayout) findViewById(R.id.content_container);
		tabGroup = (RadioGroup) findViewById(R.id.tab_rg);

		// 竖屏控制条
		playPanel = new PlayPanel();
		playPanel.container = (RelativeLayout) findViewById(R.id.p_btm_pane_container);
		playPanel.playPauseButton = (ImageView) findViewById(R.id.p_play_pause_iv);
		playPanel.totalTimeView = (TextView) findViewById(R.id.p_total_time);
		playPanel.currentTimeView = (TextView) findViewById(R.id.p_current_time);
		playPanel.zoomInButton = (ImageView) findViewById(R.id.p_zoomin_iv);
		playPanel.progressBar = (SeekBar) findViewById(R.id.p_seekbar);
		videoView = (VideoView) findViewById(R.id.videoview);
		relatedRadio = (RadioButton) findViewById(R.id.rd_jjxg);
		detailRadio = (RadioButton) findViewById(R.id.rd_xq);
		loadingView = (LoadingView) findViewById(R.id.video_pb);
		loadingView.setVisibility(View.VISIBLE);
		closeButton = (ImageView) findViewById(R.id.close_iv);
		showControls = (RelativeLayout) findViewById(R.id.video_panel_container);

		// 顶部栏
		topBar = new TopBar();
		topBar.container = (RelativeLayout) findViewById(R.id.l_top_pane_container);
		topBar.backView = (TextView) findViewById(R.id.l_back_tv);
		topBar.nameView = (TextView) findViewById(R.id.l_v_name_tv);
		topBar.sysTimeView = (TextView) findViewById(R.id.l_sys_time_tv);

		// 底部栏
		bottomControls = new BottomControls();
		bottomControls.container = (LinearLayout) findViewById(R.id.l_btm_pane_container);
		bottomControls.currentTimeView = (TextView) findViewById(R.id.l_btm_current_time);
		bottomControls.totalTimeView = (TextView) findViewById(R.id.l_btm_total_time);
		bottomControls.videoSeekBar = (SeekBar) findViewById(R.id.l_btm_video_seekbar);
		bottomControls.volumeSeekBar = (SeekBar) findViewById(R.id.l_btm_voice_seekbar);
		bottomControls.playPauseButton = (ImageView) findViewById(R.id.l_btm_playpause_iv);
		bottomControls.zoomOutButton = (ImageView) findViewById(R.id.l_btm_zoomout_iv);
		// The cast button is stored on the portrait panel holder, although it is looked up here
		// with the landscape views.
		playPanel.airplayButton = (ImageView) findViewById(R.id.z_p_airplay_iv);

		// 简介
		detailView = LayoutInflater.from(mContext).inflate(
				R.layout.view_vp_detail_db, null);
		titleView = (TextView) detailView.findViewById(R.id.title_tv);
		sourceView = (TextView) detailView.findViewById(R.id.fromstr);
		keywordsView = (TextView) detailView.findViewById(R.id.keywords_tv);
		contentView = (TextView) detailView.findViewById(R.id.content_tv);
		inputTimeView = (TextView) detailView.findViewById(R.id.inputtime_tv);
		favoriteButton = (TextView) detailView.findViewById(R.id.p_t_sc);
		shareButton = (TextView) detailView.findViewById(R.id.p_t_share);

		// 剧集
		initSeriesView();

		// 相关
		initRelatedView();

		// 评论
		commentView = LayoutInflater.from(mContext).inflate(
				R.layout.view_vp_comlist, null);
		commentList = (XCommentPListView) commentView.findViewById(R.id.com_lv);
	}

	@Override
	public void initData() {
		catId = getIntent().getStringExtra("catID");
		conId = getIntent().getStringExtra("conID");
		conTitle = getIntent().getStringExtra("conTitle");
		source = getIntent().getStringExtra("source");
		isTopic = getIntent().getBooleanExtra("isTopic", false);

		// Index 2 of the tab group is the comment tab.
		if (isTopic) {
			((RadioButton) tabGroup.getChildAt(2)).setText("话题互动");
		}
		// Sets the player box until the first video is prepared: screen width wide and three
		// quarters of that tall. For example, a width of 1080 gives a height of 810.
		RelativeLayout.LayoutParams defaultLy = new RelativeLayout.LayoutParams(
				PhoneUtil.getDMWidth(mContext), (int) (PhoneUtil
				.getDMWidth(mContext) * 3 / 4));
		defaultLy.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		defaultLy.addRule(RelativeLayout.CENTER_HORIZONTAL);
		showControls.setLayoutParams(defaultLy);

		// Bookmark position in whole seconds. For example, "95" becomes a seekPosition of 95000 ms
		// below, and text that is not a number makes parseInt throw.
		String bookMartTime = getIntent().getStringExtra("bookMarkTime");// 单位秒

		// Both IDs are required. Without them the user gets a toast and the page is closed through
		// goBack.
		if (ObjTool.isNotNull(catId) && ObjTool.isNotNull(conId)) {
			// 如果有书签，则直接进行跳转
			if (ObjTool.isNotNull(bookMartTime)) {
				seekPosition = Integer.parseInt(bookMartTime) * 1000;
			}
			// maxVolume and currentVolume set the range and start value of the landscape volume
			// bar below.
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

			// 添加收藏,分享
			favoriteButton.setOnClickListener(clickListener);
			shareButton.setOnClickListener(clickListener);
			closeButton.setOnClickListener(clickListener);
			playPanel.airplayButton.setOnClickListener(clickListener);

			playPanel.playPauseButton.setOnClickListener(clickListener);
			playPanel.zoomInButton.setOnClickListener(clickListener);
			// Both progress bars use a 0–1000 scale that stands for thousandths of the duration.
			// updateProgress and progressChangeListener convert to and from milliseconds on this
			// scale.
			playPanel.progressBar.setMax(1000);
			playPanel.progressBar.setOnSeekBarChangeListener(progressChangeListener);

			// Consuming every touch on the panel stops taps on it from being handled by views
			// beneath.
			playPanel.container.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// 消费事件
					return true;
				}

			});

			// 顶部栏

			topBar.backView.setOnClickListener(clickListener);
			topBar.sysTimeView.setText(StringTool.getSystemTime());

			bottomControls.playPauseButton.setOnClickListener(clickListener);
			bottomControls.zoomOutButton.setOnClickListener(clickListener);
			bottomControls.videoSeekBar.setMax(1000);
			bottomControls.videoSeekBar.setOnSeekBarChangeListener(progressChangeListener);

			bottomControls.volumeSeekBar.setMax(maxVolume);
			bottomControls.volumeSeekBar.setProgress(currentVolume);
			bottomControls.volumeSeekBar.setOnSeekBarChangeListener(volumeChangeListener);

			bottomControls.container.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// 消费事件
					return true;
				}
			});

			// Tab changes are ignored until the content record has loaded. Tab index 1 shows the
			// series pane when seriestotal is above zero, and the related list otherwise.
			tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (currentContent != null) {
						switch (checkedId) {
							case R.id.rd_jjxg:
								// 避免重复点击同一个Tab
								if (!currentTab.equalsIgnoreCase(tabKeys[1])) {
									currentTab = tabKeys[1];
									if (currentContent.getSeriestotal() > 0) {
										showSeriesTab();
									} else {
										showRelatedTab();
									}
								}
								break;
							case R.id.rd_xq:
								// 避免重复点击同一个Tab
								if (!currentTab.equalsIgnoreCase(tabKeys[0])) {
									currentTab = tabKeys[0];
									showDetailTab();
								}
								break;
							case R.id.rd_pl:
								// 避免重复点击同一个Tab
								if (!currentTab.equalsIgnoreCase(tabKeys[2])) {
									currentTab = tabKeys[2];
									showCommentTab();
								}
								break;
						}
					}
				}
			});
		} else {
			AppTool.tsMsg(mContext, "栏目ID或内容ID为空");
			goBack();
		}

	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Inflates the series pane. It holds both a list and a grid, and buildSeriesList fills them
	 * later.
	 */
	private void initSeriesView() {
		// 剧集View
		seriesView = LayoutInflater.from(mContext).inflate(
				R.layout.view_vp_serias, null);

		seriesList = (NoScrollListView) seriesView.findViewById(R.id.series_gv);
		seriesGrid = (NoScrollGridView) seriesView.findViewById(R.id.series_num);
	}

	private void initRelatedView() {

		relatedView = LayoutInflater.from(mContext).inflate(
				R.layout.view_vp_rel, null);

		relatedList = (ListView) relatedView.findViewById(R.id.rel_lv);

		relatedItems = new ArrayList<ContentStruct>();
		relatedAdapter = new ContentListAdapter2(relatedItems, mContext);
		relatedList.setAdapter(relatedAdapter);

		relatedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long arg3) {
				// Content type "2" and type "3" open other activities and finish this one. Every
				// other type replaces the playing video in place.
				ContentStruct previous = currentContent;
				currentContent = relatedItems.get(position);
				if (currentContent.getContenttype().equals("2")) {
					Intent intent = new Intent(mContext, TxtImgActivity.class);
					intent.putExtra("catID", currentContent.getCatid());
					intent.putExtra("conID", currentContent.getId());
					startActivity(intent);
					finish();
				} else if (currentContent.getContenttype().equals("3")) {
					Intent intent = new Intent(mContext,
							PicsWatchGalleryActivity.class);
					intent.putExtra("catID", currentContent.getCatid());
					intent.putExtra("conID", currentContent.getId());
					startActivity(intent);
					finish();
				} else {
					// Swaps the previous record back into currentContent so that the bookmark and
					// play log describe the video being left. Only then does the code move on to
					// the chosen item.
					ContentStruct next = currentContent;
					currentContent = previous;
					saveBookmark();
					reportPlayLog(); // 单条播放统计：上一条
					currentContent = next;
					// The IDs are updated after reportPlayLog, so that log still carries the old
					// video's IDs.
					catId = currentContent.getCatid();
					conId = currentContent.getId();
					conTitle = currentContent.getTitle();
					// Requests the new record; its callback starts playback. The content-view log
					// is then sent for the chosen item.
					loadDetail(); // 初始化内容页面
					reportContentViewLog(currentContent); // 单条播放统计：下一条
				}
			}
		});

		refreshView = (PullToRefreshView) relatedView
				.findViewById(R.id.refresh_view);
		refreshView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						refreshRelated();
					}
				});

		refreshView
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						loadMoreRelated();
					}
				});
	}

	/**
	 * An empty address shows a toast and leaves through goBack. Otherwise the listeners below are
	 * installed for this video's preparation, errors and completion.
	 */
	void playVideo(String playUrl) {
		if (ObjTool.isNotNull(playUrl)) {
			PlayLogHelper.logPlay(currentContent);
			loadingView.setVisibility(View.VISIBLE);

			Uri uri = Uri.parse(playUrl);
			// Taken before setVideoURI, so loadingLength measures the time from setting the
			// address to being prepared. For example, 3400 ms gives "3s" because of integer
			// division.
			final long setUrlTime = TimeUtil.currentTimeMillis();
			videoView.setVideoURI(uri);
			videoView.requestFocus();

			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					// 统计：开始计时 播放
					playStartTime = TimeUtil.currentTimeMillis() + "";
					// 统计 ：计算加载时长
					loadingLength = (TimeUtil.currentTimeMillis() - setUrlTime) / 1000 + "s";
					// 统计：视频时长
					videoLength = (videoView.getDuration() / 1000) + "s";

					// 屏幕方向位置
					aspectRatio = ((float) mp.getVideoHeight())
							/ mp.getVideoWidth();
					// Sizes the portrait box to screen width by width times the video's
					// height/width ratio. For example, a 1280x720 video on a 1080-wide screen
					// gives a ratio of 0.5625 and a height of 607. A non-null portraitParams also
					// tells onResume that a video has been prepared.
					portraitParams = new RelativeLayout.LayoutParams(
							PhoneUtil.getDMWidth(mContext),
							(int) (PhoneUtil.getDMWidth(mContext) * aspectRatio));
					portraitParams
							.addRule(RelativeLayout.ALIGN_PARENT_TOP,
									RelativeLayout.TRUE);
					portraitParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

					// Applies the layout for the orientation the device is actually in when
					// preparation finishes.
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						applyLandscapeLayout();
					} else {
						applyPortraitLayout();
					}

					// Each ACTION_DOWN toggles the overlays. Returning true keeps the rest of the
					// gesture from reaching other handlers.
					videoView.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View view, MotionEvent evt) {
							// 获取点击事件
							if (evt.getAction() == MotionEvent.ACTION_DOWN) {
								if (controlsVisible) {
									hideControls();
								} else {
									showOverlay();
								}
							}
							return true;
						}
					});

					// Starts, then seeks to the bookmark or paused position. seekPosition is reset
					// so later videos start from the beginning.
					mp.start();
					mp.seekTo(seekPosition);
					seekPosition = 0;
					hideControls();
					loadingView.setVisibility(View.GONE);
				}
			});

			// Every error code gets the same toast with its code and extra value, then goBack.
			// Returning true marks the error as handled, so the completion listener is not called
			// for it.
			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int mediaPlayerError,
									   int extra) {
					// The three branches do the same thing; only the case labels differ.
					switch (mediaPlayerError) {
						case MediaPlayer.MEDIA_ERROR_UNKNOWN:
							AppTool.tsMsg(mContext, "播放视频失败,错误码("
									+ mediaPlayerError
									+ ","
									+ extra
									+ ")");
							goBack();
							break;
						case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
							AppTool.tsMsg(mContext, "播放视频失败,错误码("
									+ mediaPlayerError
									+ ","
									+ extra
									+ ")");
							goBack();
							break;
						default:
							AppTool.tsMsg(mContext, "播放视频失败,错误码("
									+ mediaPlayerError
									+ ","
									+ extra
									+ ")");
							goBack();
							break;
					}

					return true;
				}
			});

			// Completion moves to the next episode or leaves the page.
			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer arg0) {
					playNextOrExit();
				}
			});
		} else {
			AppTool.tsMsg(mContext, "影片地址为空");
			goBack();
		}
	}

	/**
	 * 播放下一个
	 */
	private void playNextOrExit() {
		// Plays the next episode if one exists, and otherwise leaves. For example, with 5
		// episodes, index 3 moves on to index 4, while index 4 calls goBack. Portrait is requested
		// before switching.
		if (currentContent.getSeriestotal() > 0) {
			if (currentEpisode < currentContent.getSeries_list().size() - 1) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				int pos = currentEpisode + 1;
				switchEpisode(pos);
			} else {
				goBack();
			}
		} else {
			goBack();
		}
	}

	/**
	 * Saves the bookmark and reports the play before the base class closes the page. The report
	 * also clears playStartTime, so the report in onStop then sends nothing.
	 */
	@Override
	protected void goBack() {
		saveBookmark();
		reportPlayLog(); // 单条播放统计：上一条
		super.goBack();
	}

	// 统计：点播
	protected void reportPlayLog() {
		// playEndTime is updated on every call. The log below is sent only if a start time is
		// pending.
		playEndTime = TimeUtil.currentTimeMillis() + "";

		if (ObjTool.isNotNull(playStartTime)) {
			VideoPlay videoPlay = new VideoPlay();
			videoPlay.setCat_id(catId);
			// Millisecond timestamps have 13 digits, so keeping the first 10 gives whole seconds.
			// playStartTime is only set in onPrepared or on resuming a prepared video, so nothing
			// is sent until a video has actually started.
			videoPlay.setEnd_time(playEndTime.substring(0, 10));
			videoPlay.setStart_time(playStartTime.substring(0, 10));
			videoPlay.setVideo_id(conId);
			videoPlay.setVideo_length(videoLength);
			videoPlay.setLoading_length(loadingLength);
			videoPlay.setVideo_title(conTitle);
			// 防止页面跳转时，null异常
			if (currentContent != null) {
				// The page field joins full path, ID and title with underscores.
				videoPlay.setPpage(currentContent.getFull_path() + "_"
						+ currentContent.getId() + "_"
						+ currentContent.getTitle());
				videoPlay.setFromlocal(currentContent.getFull_path());
			}
			MATool.getInstance().sendActionLog(mContext,
					pageName + "_" + conTitle, "video_play",
					JSONHelper.toJSON(videoPlay));
			// Clearing the start time stops the same play from being reported twice.
			playStartTime = "";
		}

	}

	// 统计：点播
	protected void reportEpisodePlayLog(int episode) {
		// Same as reportPlayLog, but for one episode. The title and source fields carry the
		// episode number counted from 1, so index 0 is reported as episode 1.
		playEndTime = TimeUtil.currentTimeMillis() + "";

		if (ObjTool.isNotNull(playStartTime)) {
			VideoPlay videoPlay = new VideoPlay();
			videoPlay.setCat_id(catId);
			videoPlay.setEnd_time(playEndTime.substring(0, 10));
			videoPlay.setStart_time(playStartTime.substring(0, 10));
			videoPlay.setVideo_id(conId);
			videoPlay.setVideo_length(videoLength);
			videoPlay.setLoading_length(loadingLength);
			videoPlay.setVideo_title(conTitle + "_" + (episode + 1) + "集");
			// 防止页面跳转时，null异常
			if (currentContent != null) {
				videoPlay.setPpage(currentContent.getFull_path() + "_"
						+ currentContent.getId() + "_"
						+ currentContent.getTitle());
				videoPlay.setFromlocal(conTitle + "_" + (episode + 1) + "集");
			}
			// Logged under a page name built from a fixed prefix and the content title, instead of
			// pageName.
			MATool.getInstance().sendActionLog(mContext, "剧集_" + conTitle,
					"video_play", JSONHelper.toJSON(videoPlay));
			playStartTime = "";
		}

	}

	/**
	 * Returns the position in milliseconds, or 0 while a bar is being dragged. It updates only the
	 * controls of the requested orientation. When the requested orientation is neither portrait
	 * nor landscape, no view is updated.
	 */
	private long updateProgress() {
		long position = 0;
		if (videoView != null && !isSeeking) {
			position = videoView.getCurrentPosition();
			long duration = videoView.getDuration();
			int percent = videoView.getBufferPercentage();
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				if (playPanel.progressBar != null) {
					if (duration > 0) {
						// Converts milliseconds to the 0–1000 scale. For example, 45000 of 180000
						// gives 250. A zero duration leaves the bar as it is.
						long pos = 1000L * position / duration;
						playPanel.progressBar.setProgress((int) pos);
					}
					if (percent > 0) {
						// Buffer percentage times ten fits the same scale, so 40% becomes 400.
						playPanel.progressBar.setSecondaryProgress(percent * 10);
					}
				}

				LogUtils.e("-----shu"
						+ StringTool.stringForTime(duration)
						+ ":"
						+ StringTool.stringForTime(position));
				if (playPanel.totalTimeView != null) {
					playPanel.totalTimeView.setText(StringTool
							.stringForTime(duration));
				}
				if (playPanel.currentTimeView != null) {
					playPanel.currentTimeView.setText(StringTool
							.stringForTime(position));
				}

			} else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				// Same conversion for the landscape bar. The total-time label is prefixed with a
				// slash so it reads as "current/total".
				if (bottomControls.videoSeekBar != null) {
					if (duration > 0) {
						long pos = 1000L * position / duration;
						bottomControls.videoSeekBar.setProgress((int) pos);
					}
					if (percent > 0) {
						bottomControls.videoSeekBar.setSecondaryProgress(percent * 10);
					}
				}
				if (bottomControls.totalTimeView != null) {
					bottomControls.totalTimeView.setText("/"
							+ StringTool.stringForTime(duration));
				}
				if (bottomControls.currentTimeView != null) {
					bottomControls.currentTimeView.setText(StringTool
							.stringForTime(position));
				}
			}

		}
		return position;
	}

	/**
	 * Sets controlsVisible before sending the update message so the handler keeps rescheduling.
	 * The hide timer is removed and re-sent, so only one hide is pending, 3 seconds after the
	 * latest tap.
	 */
	private void showOverlay() {
		controlsVisible = true;
		syncVolume();
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			topBar.container.setVisibility(View.VISIBLE);
			bottomControls.container.setVisibility(View.VISIBLE);
			topBar.sysTimeView.setText(StringTool.getSystemTime());
		} else {
			playPanel.container.setVisibility(View.VISIBLE);
		}
		progressHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
		// 重置 3秒 隐藏设置
		progressHandler.removeMessages(MSG_HIDE_CONTROLS);
		// Sent after the removal above.
		progressHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 3000);
	}

	/**
	 * Rereads the stream volume so that changes made while the overlay was hidden appear on the
	 * bar. Setting the progress also runs volumeChangeListener, which writes back the same value.
	 */
	private void syncVolume() {
		currentVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		bottomControls.volumeSeekBar.setProgress(currentVolume);
		bottomControls.volumeSeekBar.setMax(maxVolume);
	}

	/**
	 * Hides all three overlays whatever the orientation. Removing pending updates stops the
	 * one-second refresh loop.
	 */
	private void hideControls() {
		controlsVisible = false;
		progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
		topBar.container.setVisibility(View.GONE);
		bottomControls.container.setVisibility(View.GONE);
		playPanel.container.setVisibility(View.GONE);
	}

	/**
	 * The bar's range is the stream's maximum volume, so its progress is used directly as the
	 * volume index.
	 */
	private SeekBar.OnSeekBarChangeListener volumeChangeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar bar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		// 改变音量大小
		@Override
		public void onProgressChanged(SeekBar bar, int nowVolume, boolean arg2) {
			// Flags of 0 change the volume without showing the system volume panel.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, nowVolume,
					0);
			currentVolume = nowVolume;
		}
	};

	private SeekBar.OnSeekBarChangeListener progressChangeListener = new SeekBar.OnSeekBarChangeListener() {

		// While the user drags, isSeeking blocks updateProgress, and both pending messages are
		// removed. This stops the bar from being overwritten and the overlay from hiding mid-drag.
		@Override
		public void onStartTrackingTouch(SeekBar bar) {
			isSeeking = true;
			progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
			progressHandler.removeMessages(MSG_HIDE_CONTROLS);
		}

		@Override
		public void onProgressChanged(SeekBar bar, int progress,
									  boolean fromuser) {
			// Only previews the target time in the label; the seek happens on release. For
			// example, progress 500 of a 600000 ms video shows 300000 ms.
			long duration = videoView.getDuration();
			// The long duration makes the product long arithmetic, so it cannot overflow int.
			long newposition = (progress * duration) / 1000L;
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {

				if (bottomControls.currentTimeView != null) {
					bottomControls.currentTimeView.setText(StringTool
							.stringForTime(newposition));
				}
			} else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {

				if (playPanel.currentTimeView != null) {
					playPanel.currentTimeView.setText(StringTool
							.stringForTime(newposition));
				}
			}

		}

		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			// Seeks to the released position, clears isSeeking, then restarts the refresh loop and
			// the 3-second hide timer.
			long duration = videoView.getDuration();
			long newposition = (duration * bar.getProgress()) / 1000L;
			videoView.seekTo((int) newposition);
			isSeeking = false;
			progressHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
			progressHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 3000);

		}
	};

	/**
	 * Rebuilds the player UI for the new orientation and hides the overlays first. The wake lock
	 * is re-acquired in both branches.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 进入全屏
			hideControls();
			enterLandscapeUi();
			// 进入横屏播放不锁屏
			if (wakeLock != null) {
				wakeLock.acquire();
			}
		} else { // 退出全屏
			hideControls();
			enterPortraitUi();
			if (wakeLock != null) {
				wakeLock.acquire();
			}
		}
	}

	/**
	 * Returns to windowed playback using portraitParams, which the first onPrepared sets.
	 */
	void applyPortraitLayout() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// showControls is the player container sized by these params.
		showControls.setLayoutParams(portraitParams);
	}

	// 设置视频部分全屏
	void applyLandscapeLayout() {
		// Lets the window lock while on and hides the status bar, then stretches the player to
		// fill its parent.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		showControls.setLayoutParams(landscapeParams);
	}

	/**
	 * Hides the tab area and close button. The landscape bars are made visible and then hidden
	 * again by hideControls, so they appear only after a tap.
	 */
	void enterLandscapeUi() {
		applyLandscapeLayout();
		bottomContainer.setVisibility(View.GONE);
		closeButton.setVisibility(View.GONE);
		playPanel.container.setVisibility(View.GONE);
		topBar.container.setVisibility(View.VISIBLE);
		bottomControls.container.setVisibility(View.VISIBLE);
		hideControls();
	}

	/**
	 * Restores the tab area, the portrait panel and the close button. No hide timer is started
	 * here.
	 */
	void enterPortraitUi() {
		applyPortraitLayout();
		topBar.container.setVisibility(View.GONE);
		bottomControls.container.setVisibility(View.GONE);
		bottomContainer.setVisibility(View.VISIBLE);
		playPanel.container.setVisibility(View.VISIBLE);
		closeButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Requests the content record with the listed field names, the user ID and the source.
	 * contentCallback receives the result.
	 */
	void loadDetail() {
		new ApiRequestTask(contentCallback).execute(ApiConfig.showUrl,

				new ConReq(catId, conId,
						"series_type,series_list,seriestotal,voteid,zheng_per,fan_per,"
								+ "isTopic,id,switch_type,switch_value,title,description,"
								+ "updatetime,inputtime,content,thumb,keywords_str,"
								+ "android_url,url,full_path,is_weekaward,copyfrom,audiourl",
						UserManager.getUid(), source));
	}

	/**
	 * args[0] is the parsed ContentStruct. A positive favourite value switches the favourite
	 * button to its saved icon and label.
	 */
	NetCallBack contentCallback = new NetCallBack() {
		@Override
		public void onSuccess(Object... args) {
			dismissProgress();
			if (ObjTool.isNotNull(args)) {
				currentContent = (ContentStruct) args[0];
				if (currentContent.getIfinfavorite() > 0) {
					Drawable drawable = getResources().getDrawable(
							R.drawable.shoucang_ysc);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					favoriteButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null,
							null);
					favoriteButton.setText("已收藏");
				}

				if (ObjTool.isNotNull(currentContent.getTitle())) {
					topBar.nameView.setText(currentContent.getTitle()); // 设置标题

				}
				// Series records fetch a stream address for the current episode through
				// playCurrentEpisode. Other records play their videourl directly.
				if (currentContent.getSeriestotal() > 0) {
					buildSeriesList();
					playCurrentEpisode();

					relatedRadio.setText("剧集");
				} else {
					currentUrl = currentContent.getVideourl();
					playVideo(currentUrl);
					relatedRadio.setText("相关");
				}
				// setChecked runs the tab listener only when the checked tab changes. When the
				// detail tab is already checked, its pane is filled directly here.
				if (tabGroup.getCheckedRadioButtonId() == detailRadio.getId()) {
					showDetailTab();
				} else {
					detailRadio.setChecked(true);
				}
			}
		}

		@Override
		public void onError(Object... args) {
			dismissProgress();
			AppTool.tsMsg(mContext, "" + args[0]);
		}
	};

	/**
	 * Replaces the tab pane with the detail view. The source label is hidden when copyfrom is
	 * empty, and the keywords view shows copyfrom.
	 */
	private void showDetailTab() {
		contentContainer.removeAllViews();
		titleView.setText(currentContent.getTitle());
		if (!ObjTool.isNotNull(currentContent.getCopyfrom())) {
			sourceView.setVisibility(View.GONE);
		}
		keywordsView.setText(currentContent.getCopyfrom());
		contentView.setText(currentContent.getDescription());
		inputTimeView.setText(currentContent.getUpdateTime());

		contentContainer.addView(detailView);
	}

	private void showRelatedTab() {
		contentContainer.removeAllViews();
		contentContainer.addView(relatedView);
		// Requests a page only when nothing has been loaded yet. Later pages come from pulling.
		if (relatedItems.size() <= 0) {
			loadRelated();
		}
	}

	private void showSeriesTab() {
		contentContainer.removeAllViews();
		contentContainer.addView(seriesView);
		// Rebuilds the series list each time the tab is shown, which also re-selects the current
		// episode.
		if (ObjTool.isNotNull(currentContent)
				&& ObjTool.isNotNull(currentContent.getSeries_list())) {
			buildSeriesList();
		} else {
			AppTool.tsMsg(mContext, "无剧集数据");
		}

	}

	private void showCommentTab() {
		contentContainer.removeAllViews();
		contentContainer.addView(commentView);

		// Initialises the comment list only while it holds no data, so switching back to the tab
		// keeps loaded comments.
		if (!ObjTool.isNotNull(commentList.getConList())) {
			commentList.initCatID(catId, conId, conTitle, isTopic,
					"点播播放页面", source);
		}

	}

	private void cancelFavorite() {
		showLoading();
		// The delete request carries the current favourite value, which favoriteCallback stores
		// from the server response.
		new ApiRequestTask(unFavoriteCallback).execute(
				ApiConfig.favoriteAltUrl,
				new FavDelReq(UserManager.getUid(), currentContent.getIfinfavorite()));
	}

	// 取消收藏
	NetCallBack unFavoriteCallback = new NetCallBack() {
		// Resets the favourite value to 0, which the click handler reads as not favourited. The
		// button returns to its plain icon and label.
		@Override
		public void onSuccess(Object... args) {
			dismissProgress();
			AppTool.tsMsg(mContext, "取消收藏成功");
			currentContent.setIfinfavorite(0L);
			Drawable drawable = getResources().getDrawable(R.drawable.shoucang);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			favoriteButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			favoriteButton.setText("收藏");
		}

		@Override
		public void onError(Object... args) {
			dismissProgress();
			AppTool.tsMsg(mContext, "" + args[0]);
		}
	};

	// 退出保存点播记录
	private void saveBookmark() {
		// Skipped for guests and before a record has loaded. The position is sent in whole
		// seconds, so 125700 ms becomes "125".
		if (UserManager.isLogin() && ObjTool.isNotNull(currentContent)) {
			new ApiRequestTask(bookmarkCallback).execute(ApiConfig.addBookmarkUrl,
					new BookMarkAddReq(currentContent.getCatid(), currentContent
							.getId(), UserManager.getUid(), String
							.valueOf(videoView.getCurrentPosition() / 1000)));
		}
	}

	// 点播记录
	NetCallBack bookmarkCallback = new NetCallBack() {
		@Override
		public void onSuccess(Object... args) {
			dismissProgress();
			if (ObjTool.isNotNull(args)) {
			}
		}

		@Override
		public void onError(Object... args) {
			dismissProgress();
		}
	};

	/**
	 * 收藏
	 */
	private void addFavorite() {
		// Guests are sent to the login screen and nothing is requested. Logged-in users get a
		// click log and then the add request.
		if (UserManager.isLogin()) {
			showLoading();
			clickInfo.setLabel("收藏");
			MATool.getInstance().sendActionLog(mContext, pageName, "btn_click",
					JSONHelper.toJSON(clickInfo));

			new ApiRequestTask(favoriteCallback).execute(ApiConfig.addFavoriteUrl,
					new FavAddReq(currentContent.getCatid(), currentContent
							.getId(), UserManager.getUid()));
		} else {
			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Stores the favourite value from the response as a long. This value is what cancelFavorite
	 * later sends.
	 */
	NetCallBack favoriteCallback = new NetCallBack() {
		@Override
		public void onSuccess(Object... args) {
			dismissProgress();
			AppTool.tsMsg(mContext, "收藏成功");
			@SuppressWarnings("unchecked")
			SingleResult<FavAddResult> result = (SingleResult<FavAddResult>) args[0];
			FavAddResult data = result.getData();
			currentContent.setIfinfavorite(StringTool.strIntoLong(data
					.getIfinfavorite()));

			Drawable drawable = getResources().getDrawable(
					R.drawable.shoucang_ysc);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			favoriteButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			favoriteButton.setText("已收藏");
		}

		@Override
		public void onError(Object... args) {
			dismissProgress();
			AppTool.tsMsg(mContext, "" + args[0]);
		}
	};

	// 点击事件
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dispatches every button that shares this listener by view ID. Orientation requests
			// here lead to onConfigurationChanged, which rebuilds the UI.
			switch (v.getId()) {

				case R.id.close_iv:
					goBack();
					break;

				// The back and zoom-out buttons return to portrait unless the page is locked to
				// landscape.
				case R.id.l_back_tv:
					if (pageType != 1) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
					break;
				case R.id.l_btm_zoomout_iv:
					if (pageType != 1) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
					break;
				case R.id.l_left_sc:
					addFavorite();
					break;

				// The zoom-in button and p_t_qp both request landscape.
				case R.id.p_zoomin_iv:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					break;

				case R.id.p_play_pause_iv:
					togglePlayPausePanel();
					break;
				case R.id.l_btm_playpause_iv:
					togglePlayPauseBottom();
					break;
				case R.id.p_t_share:
					ShareHelper.share(mContext,
							currentContent.getUrl(),
							currentContent.getThumb(),
							currentContent.getTitle(),
							pageName, "video_play_share");
					break;
				// A positive favourite value means the item is favourited, so the tap removes it;
				// otherwise it adds it.
				case R.id.p_t_sc:
					if (currentContent.getIfinfavorite() > 0) {
						cancelFavorite();
					} else {
						addFavorite();
					}
					break;
				case R.id.p_t_qp:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					break;
				// Lists the receivers AirClient has found so far. A choice comes back through
				// onServiceSelected.
				case R.id.z_p_airplay_iv:
					AirPlayPopup connectPopWindow = new AirPlayPopup(
							VideoDBActivity.this, VideoDBActivity.this, AirClient
							.getInstance().getServices().values());
					connectPopWindow.show(findViewById(R.id.main));
					break;
			}
		}
	};

	/**
	 * Flags the current episode in the series adapters, then requests a stream address for that
	 * episode's url. playUrlCallback starts playback with the result.
	 */
	private void playCurrentEpisode() {
		markPlayingEpisode();
		new ApiRequestTask(playUrlCallback).execute(ApiConfig.videoStreamUrl,
				new GetNewPlayUrlReq(
						currentContent
								.getSeries_list()
								.get(currentEpisode).url,
						source));
	}

	/**
	 * 获取试看地址回调
	 */
	NetCallBack playUrlCallback = new NetCallBack() {
		@Override
		public void onSuccess(Object... args) {
			dismissProgress();
			if (ObjTool.isNotNull(args)) {
				@SuppressWarnings("unchecked")
				SingleResult<NewPlayUrl> newUrlResult = (SingleResult<NewPlayUrl>) args[0];
				// The returned address is URL-decoded before it is stored and played.
				currentUrl = URLDecoder.decode(newUrlResult.getData().getUrl());
				playVideo(currentUrl);
			}
		}

		@Override
		public void onError(Object... args) {
			dismissProgress();
			AppTool.tsMsg(mContext, "" + args[0]);
		}
	};

	/**
	 * Order matters: the log is sent while currentEpisode still names the old episode, and only
	 * then is the index moved and the new stream requested.
	 */
	void switchEpisode(int pos) {
		videoView.stopPlayback();
		reportEpisodePlayLog(currentEpisode); // 剧集统计 ：上次
		currentEpisode = pos; // 剧集统计：本次
		playCurrentEpisode();
	}

	private void buildSeriesList() {
		if (ObjTool.isNotNull(currentContent.getSeries_list())) {
			// Series type "0" uses the numbered grid, and any other value uses the divided list.
			// Exceptions from either branch are caught and only logged.
			try {
				// 获取状态切换剧集的样式
				if ("0".equals(currentContent.getSeries_type())) {
					seriesGrid.setVisibility(View.VISIBLE);
					seriesList.setVisibility(View.GONE);
					if (seriesGridAdapter == null) {
						seriesGridAdapter = new SerialNumAdapter(
								currentContent.getSeries_list(), mContext);
					}

					seriesGrid.setAdapter(seriesGridAdapter);
					seriesGrid.setSelection(currentEpisode);
					seriesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
												int arg2, long arg3) {
							// 防止重复切换当前集
							if (currentEpisode != arg2) {
								// Grid positions map to episode indexes. A tap on the episode
								// already playing is ignored.
								switchEpisode(arg2);
							}
						}
					});
				} else {// 列表样式，横线分隔
					seriesGrid.setVisibility(View.GONE);
					seriesList.setVisibility(View.VISIBLE);
					if (seriesAdapter == null) {
						seriesAdapter = new SerialItemAdapter(
								currentContent.getSeries_list(), mContext);
					}
					seriesList.setAdapter(seriesAdapter);
					seriesList.setSelection(currentEpisode);
					seriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
												int arg2, long arg3) {
							if (currentEpisode != arg2) {
								switchEpisode(arg2);
							}
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.e("++++++VideoDBActivity++++Series_type==null++++");
			}
		} else {
			AppTool.tsMsg(mContext, "无视频数据");
		}
	}

	/**
	 * Searches using the current record's keyword string, the first sort key, and the current page
	 * and page size. The results feed relatedCallback.
	 */
	private void loadRelated() {
		// 先请求内容，后 获取相关
		new ApiRequestTask(relatedCallback).execute(
				ApiConfig.searchInitUrl,
				new SearchReq(currentContent
						.getKeywords_str(), Constants.sortKeys[0],
						relatedPage, pageSize,
						"isTopic,id,catid,title,switch_type,"
								+ "keywords,switch_value_android,thumb,"
								+ "updatetime,description,seriestotal,"
								+ "contenttype,pictureurls,full_path,"
								+ "is_weekaward,copyfrom,audiourl,videourl",
						source));
	}

	NetCallBack relatedCallback = new NetCallBack() {
		@Override
		public void onSuccess(Object... args) {

			// Ends both pull animations before handling the result, whatever it is.
			refreshView.onHeaderRefreshComplete();
			refreshView.onFooterRefreshComplete();
			dismissProgress();
			if (ObjTool.isNotNull(args)) {
				@SuppressWarnings("unchecked")
				SingleResult<ContentListResult> cResult = (SingleResult<ContentListResult>) args[0];
				if (ObjTool.isNotNull(cResult)
						&& ObjTool.isNotNull(cResult.getData())
						&& ObjTool.isNotNull(cResult.getData().getLists())) {
					// Pages are appended, so the list grows until refreshRelated clears it.
					relatedItems.addAll(cResult.getData().getLists());
					notifyRelatedChanged();
					// 分页操作
					if (cResult.getData().getLists().size() < pageSize) {
						// A short page ends paging. For example, 7 items with a page size of 10
						// turns off footer loading, and so does an empty result.
						refreshView.setEnablePullLoadMoreDataStatus(false);
					}
				} else {
					refreshView.setEnablePullLoadMoreDataStatus(false);
				}
			} else {
				AppTool.tsMsg(mContext, "无相关信息");
			}
		}

		@Override
		public void onError(Object... args) {
			// Steps the page back so the next footer pull asks for the same page again. It never
			// goes below 1.
			if (relatedPage > 1) {
				relatedPage--;
			}
			refreshView.onHeaderRefreshComplete();
			refreshView.onFooterRefreshComplete();
			dismissProgress();
			AppTool.tsMsg(mContext, "" + args[0]);
		}
	};

	// 显示相关视频
	public void notifyRelatedChanged() {
		// Refreshes the adapter only when the list has items; otherwise a toast is shown.
		if (ObjTool.isNotNull(relatedItems)) {
			relatedAdapter.notifyDataSetChanged();
		} else {
			AppTool.tsMsg(mContext, "无相关视频数据...");
		}
	}

	/**
	 * Starts again from page one with an empty list.
	 */
	private void refreshRelated() {
		relatedPage = 1;
		relatedItems.clear();
		loadRelated();
	}

	private void loadMoreRelated() {
		relatedPage++;
		loadRelated();
	}

	private void reportContentViewLog(ContentStruct data) {
		ContentView contentView = new ContentView();
		contentView.setCat_id(data.getCatid());
		contentView.setContent_id(data.getId());
		contentView.setContent_title(data.getTitle());
		contentView.setContent_type(data.getContenttype());
		contentView.setIs_push("0");
		contentView.setSwitch_type(data.getSwitchType());
		// View time in seconds, taken as the first 10 digits of the 13-digit millisecond time.
		contentView.setView_time(String.valueOf(TimeUtil.currentTimeMillis()).substring(0, 10));
		MATool.getInstance().sendActionLog(mContext, pageName,
				"content_view", JSONHelper.toJSON(contentView));
	}

	/**
	 * Sets isPlaying on the item at currentEpisode and clears it on all others. It then refreshes
	 * whichever adapter matches series_type, if that adapter exists yet.
	 */
	private void markPlayingEpisode() {
		for (int i = 0; i < currentContent.getSeries_list()
				.size(); i++) {
			if (i == currentEpisode) {
				currentContent.getSeries_list()
						.get(i).isPlaying = true;
			} else {
				currentContent.getSeries_list()
						.get(i).isPlaying = false;
			}
		}

		// Grid for type "0", list otherwise, as in buildSeriesList.
		if ("0".equals(currentContent.getSeries_type())) {
			if (seriesGridAdapter != null) {
				seriesGridAdapter.notifyDataSetChanged();
			}
		} else {
			if (seriesAdapter != null) {
				seriesAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Pauses or starts according to isPlaying and swaps only the portrait button's icon.
	 * togglePlayPauseBottom does the same for the landscape button.
	 */
	private void togglePlayPausePanel() {
		if (videoView.isPlaying()) {
			playPanel.playPauseButton.setImageResource(R.drawable.lb_play_an);

			videoView.pause();
		} else {
			playPanel.playPauseButton.setImageResource(R.drawable.lb_zt_an);
			videoView.start();
		}
	}

	private void togglePlayPauseBottom() {
		if (videoView.isPlaying()) {
			bottomControls.playPauseButton.setImageResource(R.drawable.lb_play_an);
			videoView.pause();
		} else {
			bottomControls.playPauseButton.setImageResource(R.drawable.lb_zt_an);
			videoView.start();
		}
	}

	/**
	 * Null until the first onPrepared. onResume reads a non-null value as "a video has been
	 * prepared".
	 */
	private RelativeLayout.LayoutParams portraitParams = null; // 竖屏播放全局变量
	/**
	 * Fills the parent in both directions for full-screen playback.
	 */
	private RelativeLayout.LayoutParams landscapeParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT); // 横屏播放

	/**
	 * True while the user drags a progress bar. It blocks updateProgress and the handler's
	 * rescheduling.
	 */
	private boolean isSeeking; // 拖动状态
	private AudioManager audioManager;
	/**
	 * Range and value of the landscape volume bar, read from the music stream.
	 */
	private int maxVolume = 0;
	private int currentVolume = 0;

	/**
	 * Video height divided by width. It starts at 0.75 and is replaced in each onPrepared.
	 */
	float aspectRatio = 0.75f;

	/**
	 * Whether the overlays are shown. Taps on the video read it to choose between showing and
	 * hiding.
	 */
	private boolean controlsVisible = false;

	private LoadingView loadingView;
	private ImageView closeButton;

	@Override
	public void onFolderSelected(File folder) {

	}

	@Override
	public void onServiceSelected(ServiceInfo serviceInfo) {
		// Casts currentUrl to the chosen receiver. An empty or malformed address, or any failure
		// while starting the cast, is only printed.
		if (serviceInfo != null) {
			Toast.makeText(this, "选中" + serviceInfo.getName(),
					Toast.LENGTH_LONG).show();
			try {
				AirClient.getInstance().getPlayer()
						.play(new URL(currentUrl), serviceInfo);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Holder for the landscape top bar: back button, title and system time.
	 */
	class TopBar {
		RelativeLayout container;
		TextView backView;
		TextView nameView;
		TextView sysTimeView;
	}

	/**
	 * Holder for the landscape bottom bar: time labels, progress and volume bars, and the
	 * play/pause and zoom-out buttons.
	 */
	class BottomControls {
		LinearLayout container;
		TextView currentTimeView;
		TextView totalTimeView;
		SeekBar videoSeekBar;
		SeekBar volumeSeekBar;
		ImageView zoomOutButton;
		ImageView playPauseButton;
	}

	/**
	 * 竖屏进度状态控制层
	 */

	class PlayPanel {
		/**
		 * Views of the portrait control panel, filled in initViews.
		 */
		RelativeLayout container;

		public ImageView airplayButton;

		SeekBar progressBar;
		ImageView playPauseButton;
		ImageView zoomInButton;

		TextView currentTimeView;
		TextView totalTimeView;
	}

	/**
	 * Holder pairing an icon with its container.
	 */
	class OverlayViews {
		ImageView icon;
		RelativeLayout container;
	}

	/**
	 * Holder pairing a container with two icons.
	 */
	class ControlHolder {
		RelativeLayout container;
		ImageView firstIcon;
		ImageView secondIcon;
	}

}
