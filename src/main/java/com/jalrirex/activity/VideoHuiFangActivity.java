/*
 * Plays a time-windowed replay stream in a Vitamio VideoView, with portrait and landscape control
 * panes, tabs for details and comments, and favorite, bookmark, share and device-cast actions.
 * onCreate calls checkLibsAndInit, which runs initViews, then initData to read the window
 * (beginTime, endTime) and the ids from the intent, then requestData. requestData fetches content
 * metadata and the base stream URL at the same time. baseUrlCallback appends the window as
 * formatted timestamps and calls playVideo, whose onPrepared sizes the panel and seeks to
 * prepareSeek. A drag seek re-requests the stream from the chosen point and keeps that point in
 * seekOffset, so the progress shown always spans the whole window. The Handler refreshes progress
 * and hides the controls, and onStop reports one playback record per play session.
 */
package com.jalrirex.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.cditv.airclient.AirClient;
import com.cditv.airclient.AirPlayPopup;
import com.cditv.airclient.AirPlayListener;
import com.jalrirex.adapter.ContentListAdapter2;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.api.Constants;
import com.jalrirex.util.PageTracker;
import com.jalrirex.util.share.ShareHelper;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.helper.history.PlayLogHelper;
import com.jalrirex.util.time.TimeUtil;
import com.jalrirex.model.ContentListResult;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.NewPlayUrl;
import com.jalrirex.model.request.BookMarkAddReq;
import com.jalrirex.model.request.ConReq;
import com.jalrirex.model.request.FavAddReq;
import com.jalrirex.model.request.SearchReq;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.ReliveCast;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.task.HfLiveUrlTask;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.XCommentPListView;
import com.jalrirex.view.dialog.ExitDialog;
import com.jalrirex.view.popupwindow.PopupWindowComment;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.DateTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.ocean.util.StringTool;
import com.garvezo.app.R;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;
import io.vov.vitamio.MediaPlayer.OnErrorListener;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;
import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.jmdns.ServiceInfo;

public class VideoHuiFangActivity extends BaseActivity implements AirPlayListener{

	/**
	 * Handler message codes. MSG_UPDATE_PROGRESS refreshes the time labels and bars and repeats
	 * every second. MSG_HIDE_CONTROLS hides every control pane three seconds after they were shown
	 * or after a seek.
	 */
	private final static int MSG_UPDATE_PROGRESS = 990;
	private final static int MSG_HIDE_CONTROLS = 991;
	private LinearLayout bottomContainer;
	private FrameLayout contentContainer;
	private RadioGroup tabGroup;
	private RadioButton backRadio;
	private RadioButton detailRadio;
	private RelativeLayout videoPanel;
	private VideoView videoView;
	/**
	 * Last URL handed to the player. onServiceSelected casts this same URL to the chosen device.
	 */
	private String videoUrl = "";
	/**
	 * Milliseconds from beginTime at which the current stream starts. A re-requested stream
	 * reports positions from about zero, so this is added back. Example: duration 3,600,000 and a
	 * drag to 500 give 1,800,000.
	 */
	private long seekOffset = 0;
	/**
	 * Position in ms that onPrepared seeks to. It comes from a bookmark (seconds times 1000) or
	 * from the position onPause saves. A drag seek resets it to 0.
	 */
	private long prepareSeek = 0;
	/**
	 * True from the start to the end of a seek-bar drag. While it is set, updateProgress and
	 * syncSeekBar do nothing, so the thumb is not pulled back under the finger.
	 */
	private boolean seeking;
	/**
	 * Stays null until the first onPrepared or setPortraitLayout. onResume treats a non-null value
	 * as "a stream has been prepared".
	 */
	private RelativeLayout.LayoutParams portraitParams = null;
	private RelativeLayout.LayoutParams landscapeParams = new RelativeLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	/**
	 * Video height divided by width. It starts at 3:4 and is replaced in onPrepared with the real
	 * frame ratio.
	 */
	private float videoAspect = 3f / 4;

	private LoadingView loadingView;
	private ImageView closeButton;
	private TopPaneViews topControls;
	private LandscapeBottomBar landscapeControls;
	private PortraitBottomBar portraitControls;
	private LeftPaneViews leftControls;
	/**
	 * Set by showControls and cleared by hideControls. The video tap handler reads it to choose
	 * which of the two to call.
	 */
	private boolean controlsVisible = false;
	private AudioManager audioManager;
	private int maxVolume = 0;
	private int currentVolume;
	/**
	 * currentTab holds one of these values. The comment tab compares against it so it is not
	 * rebuilt when it is re-selected.
	 */
	private String[] tabTypes = { "zx", "xg", "pl" };
	private String currentTab = tabTypes[0];

	private View detailView;
	private TextView titleText;
	private TextView keywordsText;
	private TextView scText;
	private TextView shareText;
	private ListView relatedList;
	private ArrayList<ContentStruct> relatedContents;
	private ContentListAdapter2 relatedAdapter;
	private View commentView;
	private XCommentPListView commentList;
	private PopupWindowComment commentPopup;
	private ExitDialog exitDialog;
	private ContentStruct currentContent;
	/**
	 * Intent extra. A value of 1 locks the page in landscape, and the zoom-out and back buttons
	 * then do not switch to portrait.
	 */
	private int type;

	private String catId;
	private String conId;
	private String conTitle;		//内容标题
	private String source;  //来源
	private boolean isTopic;
	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;
	
	private String title;
	
	private String androidUrl, iosUrl;
	/**
	 * Window bounds in ms since the epoch, because formatTimestamp wraps them in a Date. duration
	 * is endTime - beginTime and is used as the full length by every progress and seek
	 * calculation.
	 */
	private long beginTime, endTime, duration;
	// 节目单id
	private String playBillId;
	private boolean isHuiFang;
	private TextView fromText;
	private ContentResolver contentResolver;
	private TextView inputTimeText, contentText;
	/**
	 * Request and response clock readings. They are used only in log output.
	 */
	protected long requestStartTime,responseTime;
	/**
	 * baseUrl is the stream address from HfLiveUrlTask without the time window. Each drag seek
	 * builds a new URL from it.
	 */
	protected String streamUrl,baseUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// type is read before setContentView so the requested orientation is already set when the
		// layout inflates.
		type= getIntent().getIntExtra("type", 0);
		if(type==1){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Keeps the screen on, and lets the window show above the lock screen during playback.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.act_video_play_huifang);
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The bright wake lock is tagged with the activity's className. It is not reference
		// counted, so the repeated acquires in onResume and onConfigurationChanged are undone by
		// the single release in onPause.
		wakeLock = this.powerManager.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK
						| PowerManager.ON_AFTER_RELEASE,
				this.className);
		wakeLock.setReferenceCounted(false);
		// If the Vitamio libraries are not ready, checkLibsAndInit returns before any view or data
		// setup, and no request is sent.
		checkLibsAndInit();
		AirClient.getInstance().init(null,this);
		// When the page is created already in landscape, the tab area is hidden and the video
		// panel fills the parent.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.findViewById(R.id.con_btm_container).setVisibility(View.GONE);
			View v = findViewById(R.id.video_panel_container);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			v.setLayoutParams(params);
		}
		 ShareSDK.initSDK(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the native player and drops the reference, so later handler messages see null and
		// skip their work.
		if (videoView != null) {
			videoView.stopPlayback();
			videoView = null;
		}
	}

	/**
	 * Order matters here. initData wires listeners onto views that initViews found, and
	 * requestData needs the ids and androidUrl that initData reads.
	 */
	private void checkLibsAndInit() {
		if (!LibsChecker.checkVitamioLibs(this))
			return;
		mContext=this;
		pageName = "回放";
		initViews();
		initData();
		requestData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(ObjTool.isNotNull(videoView)){
			// Keeps the played position so a re-prepared stream resumes there.
			prepareSeek=videoView.getCurrentPosition();
		}
		// Pauses playback while the page is not in the foreground. onResume restarts it with
		// start().
		if(videoView!=null)
		videoView.pause();
		// Because the lock is not reference counted, one release clears however many acquires were
		// made.
		if (wakeLock != null)
			wakeLock.release();
	}

	@Override
	@SuppressLint("Wakelock")
	protected void onResume() {
		super.onResume();
		PageTracker.track(this);
		// Type 1 pages re-assert landscape after each return to the foreground.
		if(type==1){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		// portraitParams is set only after the first onPrepared or setPortraitLayout call. A
		// landscape request is kept.
		if(portraitParams!=null && getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// onStop clears playStartStamp once it reports, so resuming an already prepared stream
		// opens a new record here.
		if(portraitParams!=null && !ObjTool.isNotNull(playStartStamp)){
			playStartStamp = TimeUtil.now()+"";
		}
		if(videoView!=null)
			videoView.start();
		if (wakeLock != null)
			wakeLock.acquire();

	}

	/**
	 * The position is the player position plus seekOffset, and the bars use a 0..1000 scale.
	 * Example: duration 7,200,000, seekOffset 1,800,000, player at 600,000 gives position
	 * 2,400,000 and progress 333. Buffer percent (0..100) times 10 fits the same scale. Returns
	 * the position, or 0 when nothing was updated.
	 */
	private long updateProgress() {
		if (videoView == null || seeking)
			return 0;

		long position = videoView.getCurrentPosition() + seekOffset;
		// The total is the window length (endTime - beginTime), the same length the seek uses.
		long duration = this.duration;
		
		int bufferPercentage = videoView.getBufferPercentage();
		// Chooses the bar set from the requested orientation, not the current configuration. The
		// two can differ briefly during a rotation.
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			if (portraitControls.progressSeekBar != null) {
				long pos=0;
				// With a zero or negative window the primary progress is left as it is, which
				// avoids dividing by zero.
				if (duration > 0) {
					pos = 1000L * position / duration;
					portraitControls.progressSeekBar.setProgress((int) pos);
				}
				if (bufferPercentage > 0) {
					portraitControls.progressSeekBar
							.setSecondaryProgress(bufferPercentage * 10);
				}
			}
			
			LogUtils.e("-----shu"+StringTool.stringForTime(duration)+":"+StringTool.stringForTime(position));
			
			if (portraitControls.totalTimeText != null)
				portraitControls.totalTimeText.setText(StringTool.stringForTime(duration));
			if (portraitControls.currentTimeText != null)
				portraitControls.currentTimeText.setText(StringTool.stringForTime(position));
		}else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			if (landscapeControls.videoSeekBar != null) {
				if (duration > 0) {
					long pos = 1000L * position / duration;
					landscapeControls.videoSeekBar.setProgress((int) pos);
				}
				if (bufferPercentage > 0) {
					landscapeControls.videoSeekBar
							.setSecondaryProgress(bufferPercentage * 10);
				}
			}
			
			if (landscapeControls.totalTimeText != null)
				landscapeControls.totalTimeText.setText("/"+StringTool.stringForTime(duration));
			if (landscapeControls.currentTimeText != null)
				landscapeControls.currentTimeText.setText(StringTool.stringForTime(position));
		}
		return position;
	}

	/**
	 * Re-applies the seek-bar progress after a rotation. In landscape it copies the portrait bar's
	 * value into the landscape bar, so the newly shown bar starts at the same point.
	 */
	private void syncSeekBar() {
		if (videoView == null || seeking)
			return;
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			if (portraitControls.progressSeekBar != null) {
				int pos = portraitControls.progressSeekBar.getProgress();
				portraitControls.progressSeekBar.setProgress(pos);
			}
		}else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			if (landscapeControls.videoSeekBar != null) {
				int pos = portraitControls.progressSeekBar.getProgress();
				landscapeControls.videoSeekBar.setProgress(pos);
			}
		}
	}

	/**
	 * Shows the pane set for the requested orientation, starts the one-second progress loop, and
	 * restarts the three-second hide timer. Removing the pending hide first stops an earlier timer
	 * from cutting the new display short.
	 */
	private void showControls() {
		controlsVisible = true;
		syncVolumeBar();
		if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
			topControls.container.setVisibility(View.VISIBLE);
			landscapeControls.container.setVisibility(View.VISIBLE);
			topControls.sysTimeText.setText(StringTool.getSystemTime());
		}else{
			portraitControls.bottomPane.setVisibility(View.VISIBLE);
		}
		handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
		handler.removeMessages(MSG_HIDE_CONTROLS);
		handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 3 * 1000);
	}

	/**
	 * Reads the system music volume on each show, so changes made with the hardware keys appear on
	 * the bar.
	 */
	private void syncVolumeBar() {
		currentVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		landscapeControls.voiceSeekBar.setProgress(currentVolume);
		landscapeControls.voiceSeekBar.setMax(maxVolume);
	}

	/**
	 * Hides every pane in both orientations. Removing the progress messages ends the one-second
	 * loop.
	 */
	private void hideControls() {
		controlsVisible = false;
		handler.removeMessages(MSG_UPDATE_PROGRESS);
		topControls.container.setVisibility(View.GONE);
		landscapeControls.container.setVisibility(View.GONE);
		leftControls.container.setVisibility(View.GONE);
		portraitControls.bottomPane.setVisibility(View.GONE);
	}

	/**
	 * Both orientations hide the controls, switch the panel layout and re-acquire the wake lock
	 * that onPause may have released. syncSeekBar runs last, once the new bars are visible.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			hideControls();
			enterFullScreen();
			if (wakeLock != null)
				wakeLock.acquire();
		} else {
			hideControls();
			exitFullScreen();
			if (wakeLock != null)
				wakeLock.acquire();
		}
		syncSeekBar();
	}

	/**
	 * Created on the main thread with no explicit looper, so every message runs on the UI thread.
	 * Each message also dismisses any progress dialog.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgress();
			Message message;
			switch (msg.what) {
			case MSG_UPDATE_PROGRESS:
				updateProgress();
				// Reschedules only while nothing is being dragged, the controls are visible and
				// the player is playing. Any pause, hide or drag stops the loop until showControls
				// sends a new message.
				if (!seeking && controlsVisible && videoView != null && videoView.isPlaying()) {
					message = obtainMessage(MSG_UPDATE_PROGRESS);
					handler.sendMessageDelayed(message, 1000);
				}
				break;
			case MSG_HIDE_CONTROLS:
				hideControls();
				break;
			}
		}
	};

	/**
	 * Sizes the panel to the screen width and a height of width times videoAspect. Example: a
	 * 1080-pixel-wide screen and a 1280x720 video give 0.5625 and a height of 607. The panel is
	 * pinned to the top and centered.
	 */
	void setPortraitLayout() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		videoView.setVideoLayout(VideoView.VIDEO_LAYOUT_ORIGIN, 0);
		portraitParams = new RelativeLayout.LayoutParams(
				PhoneUtil.getDMWidth(mContext), (int) (PhoneUtil.getDMWidth(mContext) * videoAspect));
		portraitParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
				RelativeLayout.TRUE);
		portraitParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		videoView.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE, 0);
		videoPanel.setLayoutParams(portraitParams);
		videoPanel.invalidate();
	}

	/**
	 * Adds the fullscreen flag and stretches the panel to match the parent. The controls stay
	 * hidden until the next tap.
	 */
	void setLandscapeLayout() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		videoView.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE, 0f);
		videoPanel.setLayoutParams(landscapeParams);
		videoPanel.invalidate();
		hideControls();
	}

	/**
	 * Runs on a rotation to landscape. The tab area and close button are removed, and the final
	 * hideControls leaves every pane hidden until the user taps the video.
	 */
	void enterFullScreen() {
		setLandscapeLayout();
		bottomContainer.setVisibility(View.GONE);
		closeButton.setVisibility(View.GONE);
		portraitControls.bottomPane.setVisibility(View.GONE);
		topControls.container.setVisibility(View.VISIBLE);
		landscapeControls.container.setVisibility(View.VISIBLE);
		hideControls();
	}

	/**
	 * Runs on a rotation to portrait. It restores the sized panel, the tab area, the portrait
	 * control pane and the close button, and hides the landscape-only panes.
	 */
	void exitFullScreen() {
		setPortraitLayout();
		topControls.container.setVisibility(View.GONE);
		landscapeControls.container.setVisibility(View.GONE);
		leftControls.container.setVisibility(View.GONE);
		bottomContainer.setVisibility(View.VISIBLE);
		portraitControls.bottomPane.setVisibility(View.VISIBLE);
		closeButton.setVisibility(View.VISIBLE);
	}

	/**
	 * One listener, attached in initData, serves the portrait, landscape and detail-view buttons
	 * and dispatches on the view id. Rotations requested here reach onConfigurationChanged, which
	 * does the layout work.
	 */
	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Shares the fields of currentContent, which contentCallback fills in.
			case R.id.p_t_share:
				ShareHelper.share(mContext,currentContent.getUrl(),currentContent.getThumb(),
						currentContent.getTitle(),pageName,"relive_cast_share");
								break;
			case R.id.p_t_qp:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			case R.id.p_t_sc:
				addFavorite();
				break;
			case R.id.l_left_sc:
				addFavorite();
				break;
			case R.id.l_left_sq:
				addBookmark();
				break;
			case R.id.p_play_pause_iv:
			{
				togglePlayPause();
				break;
			}
			case R.id.l_btm_playpause_iv:
			{
				togglePlayPauseBottom();
				break;
			}
			// Type 1 pages stay in landscape, so for them this button does nothing.
			case R.id.l_btm_zoomout_iv:
			{
				if(type!=1)
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			}
			case R.id.p_zoomin_iv:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			case R.id.l_back_tv:
				if(type!=1)
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			case R.id.close_iv:
				goBack();
				break;
			// Lists the devices AirClient has found. Choosing one calls back into
			// onServiceSelected through the AirPlayListener interface.
			case R.id.z_p_airplay_iv:
				AirPlayPopup connectPopWindow = new AirPlayPopup(
						VideoHuiFangActivity.this,VideoHuiFangActivity.this, AirClient.getInstance().getDevices().values());
				connectPopWindow.show(findViewById(R.id.main));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The bar range is 0..maxVolume (set in initData and syncVolumeBar), so a progress value is a
	 * music-stream volume index. Flag 0 shows no system volume UI. Changes made by code, as in
	 * syncVolumeBar, also apply the volume.
	 */
	private OnSeekBarChangeListener volumeListener = new OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			int nowVolume = progress;
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, nowVolume,
					0);
			currentVolume = nowVolume;
		}
	};

	/**
	 * Shared by the portrait and landscape progress bars. Both have max 1000, so progress is parts
	 * per thousand of the window.
	 */
	private OnSeekBarChangeListener progressListener = new OnSeekBarChangeListener() {
		
		@Override
		public void onStartTrackingTouch(SeekBar bar) {
			// Stops the one-second refresh and the auto-hide while the finger is on the bar.
			// onStopTrackingTouch restarts both.
			seeking = true;
			handler.removeMessages(MSG_UPDATE_PROGRESS);
			handler.removeMessages(MSG_HIDE_CONTROLS);
		}

		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
			// The time label during a drag uses the window length, as the seek in
			// onStopTrackingTouch does.
			long newposition = (duration * progress) / 1000L;
			if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
				if (landscapeControls.currentTimeText != null)
					landscapeControls.currentTimeText.setText(StringTool.stringForTime(newposition));
			}else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				if (portraitControls.currentTimeText != null)
					portraitControls.currentTimeText.setText(StringTool.stringForTime(newposition));
				// In portrait, moving the bar also resumes a paused player.
				if(videoView!=null&&!videoView.isPlaying()){
					videoView.start();
				}
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			// Seeks by requesting a new stream that starts at beginTime + duration*progress/1000
			// and still ends at endTime. Multiplying before dividing in long arithmetic keeps full
			// ms precision. Example: progress 500 of a 3,600,000 ms window starts the stream
			// 1,800,000 ms after beginTime.
			videoUrl = baseUrl + "&wsStreamTimeABS="+formatTimestamp(beginTime+duration*bar.getProgress()/1000)+"&wsStreamTimeABSEnd="+formatTimestamp(endTime);
			// updateProgress adds this value to the restarted player's position, so the bar keeps
			// showing the place within the full window.
			seekOffset = duration * bar.getProgress() / 1000L;
			// Cleared so that onPrepared's seekTo(0) keeps the new stream at its start instead of
			// jumping to an older position.
			prepareSeek = 0;
			// The listeners that playVideo attached stay on the view, so onPrepared runs again for
			// the new URI.
			videoView.setVideoURI(Uri.parse(videoUrl));
			seeking = false;
			// Restarts the refresh loop and schedules the hide, as showControls does.
			handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
			handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 3 * 1000);
		}
	};

	/**
	 * Collects the views into the holder objects. The detail, related and comment views are
	 * inflated detached, and a tab adds them to contentContainer only when it is shown.
	 */
	@Override
	public void initViews() {
		bottomContainer = (LinearLayout) findViewById(R.id.con_btm_container);
		contentContainer = (FrameLayout) findViewById(R.id.content_container);
		tabGroup = (RadioGroup) findViewById(R.id.tab_rg);
		portraitControls = new PortraitBottomBar();
		portraitControls.bottomPane = (RelativeLayout) findViewById(R.id.p_btm_pane_container);
		portraitControls.playPauseButton = (ImageView) findViewById(R.id.p_play_pause_iv);
		portraitControls.totalTimeText = (TextView) findViewById(R.id.p_total_time);
		portraitControls.currentTimeText = (TextView) findViewById(R.id.p_current_time);
		portraitControls.zoomInButton = (ImageView) findViewById(R.id.p_zoomin_iv);
		portraitControls.progressSeekBar = (SeekBar) findViewById(R.id.p_seekbar);
		videoView = (VideoView) findViewById(R.id.videoview);
		backRadio = (RadioButton) findViewById(R.id.rd_jjxg);
		// This radio button leaves the page directly. The tab listener also finishes the page when
		// it becomes checked.
		backRadio.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		detailRadio = (RadioButton) findViewById(R.id.rd_xq);
		loadingView = (LoadingView) findViewById(R.id.video_pb);
		loadingView.setVisibility(View.VISIBLE);
		closeButton = (ImageView) findViewById(R.id.close_iv);
		videoPanel = (RelativeLayout) findViewById(R.id.video_panel_container);
		topControls = new TopPaneViews();
		topControls.container = (RelativeLayout) findViewById(R.id.l_top_pane_container);
		topControls.backText = (TextView) findViewById(R.id.l_back_tv);
		topControls.videoNameText = (TextView) findViewById(R.id.l_v_name_tv);
		topControls.sysTimeText = (TextView) findViewById(R.id.l_sys_time_tv);
		landscapeControls = new LandscapeBottomBar();
		landscapeControls.container = (LinearLayout) findViewById(R.id.l_btm_pane_container);
		landscapeControls.currentTimeText = (TextView) findViewById(R.id.l_btm_current_time);
		landscapeControls.totalTimeText = (TextView) findViewById(R.id.l_btm_total_time);
		landscapeControls.videoSeekBar = (SeekBar) findViewById(R.id.l_btm_video_seekbar);
		landscapeControls.voiceSeekBar = (SeekBar) findViewById(R.id.l_btm_voice_seekbar);
		landscapeControls.playPauseButton = (ImageView) findViewById(R.id.l_btm_playpause_iv);
		landscapeControls.zoomOutButton = (ImageView) findViewById(R.id.l_btm_zoomout_iv);
		
		portraitControls.airplayButton=(ImageView) findViewById(R.id.z_p_airplay_iv);
		
		leftControls = new LeftPaneViews();
		leftControls.container = (RelativeLayout) findViewById(R.id.l_left_pane_container);
		leftControls.favButton = (ImageView) findViewById(R.id.l_left_sc);

		detailView = LayoutInflater.from(mContext).inflate(
				R.layout.view_vp_detail_db, null);
		fromText = (TextView) detailView.findViewById(R.id.fromstr);
		titleText = (TextView) detailView.findViewById(R.id.title_tv);
		keywordsText = (TextView) detailView.findViewById(R.id.keywords_tv);
		contentText = (TextView) detailView.findViewById(R.id.content_tv);
		inputTimeText = (TextView) detailView.findViewById(R.id.inputtime_tv);
		scText = (TextView) detailView.findViewById(R.id.p_t_sc);
		shareText = (TextView) detailView.findViewById(R.id.p_t_share);
		
		// The favorite text in the detail view is hidden. Favoriting stays available from the
		// landscape left pane.
		scText.setVisibility(View.GONE);
		initRelatedView();
		commentView = LayoutInflater.from(mContext).inflate(
				R.layout.view_vp_comlist, null);
		commentList = (XCommentPListView) commentView
				.findViewById(R.id.com_lv);
	}

	@Override
	public void initData() {
		// All inputs come from intent extras, and initViews must already have run.
		catId = getIntent().getStringExtra("catID");
		conId = getIntent().getStringExtra("conID");
		conTitle = getIntent().getStringExtra("conTitle");
		source = getIntent().getStringExtra("source");
		isTopic = getIntent().getBooleanExtra("isTopic", false);
		
		androidUrl = getIntent().getStringExtra(
				"android_url_hf");
		iosUrl = getIntent().getStringExtra(
				"ios_url_hf");
		
		// Both window extras must be numeric strings. A missing or non-numeric value makes
		// Long.parseLong throw before any listener is wired.
		beginTime = Long.parseLong(getIntent().getStringExtra("wsStreamTimeABS"));
		endTime = Long.parseLong(getIntent().getStringExtra("wsStreamTimeABSEnd"));
		LogUtils.e("ios_url_hf:"+iosUrl+"&wsStreamTimeABS="+formatTimestamp(beginTime)+"&wsStreamTimeABSEnd="+formatTimestamp(endTime));
		// The window length in ms. Progress, seeking and the logged video length all depend on it.
		duration = endTime - beginTime;
		playBillId = getIntent().getStringExtra("playBillID");
		title = getIntent().getStringExtra("title");
		isHuiFang = getIntent().getBooleanExtra("isHuiFang", false);
		
		if (isTopic) {
			((RadioButton) tabGroup.getChildAt(2)).setText("话题互动");
		}
		// A default 4:3 panel at screen width, used until onPrepared learns the real aspect.
		RelativeLayout.LayoutParams defaultLy = new RelativeLayout.LayoutParams(
				PhoneUtil.getDMWidth(mContext), PhoneUtil.getDMWidth(mContext)*3/4);
		defaultLy.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		defaultLy.addRule(RelativeLayout.CENTER_HORIZONTAL);
		videoPanel.setLayoutParams(defaultLy);

		// The bookmark time is in seconds, the same unit addBookmark sends. Example: "90" becomes
		// a prepareSeek of 90,000 ms.
		String bookMartTime = this.getIntent().getStringExtra("bookMarkTime");
		// Listeners and volume state are set up only when both ids are present. Otherwise a
		// message is shown and the page goes back.
		if (ObjTool.isNotNull(catId) && ObjTool.isNotNull(conId)) {
			if (ObjTool.isNotNull(bookMartTime)){
				prepareSeek = Long.parseLong(bookMartTime) * 1000L;
			}
			audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			scText.setOnClickListener(clickListener);
			shareText.setOnClickListener(clickListener);
			closeButton.setOnClickListener(clickListener);
			portraitControls.airplayButton.setOnClickListener(clickListener);
			portraitControls.playPauseButton.setOnClickListener(clickListener);
			portraitControls.zoomInButton.setOnClickListener(clickListener);
			// Both progress bars use 0..1000, which updateProgress and progressListener depend on.
			portraitControls.progressSeekBar.setMax(1000);
			portraitControls.progressSeekBar.setOnSeekBarChangeListener(progressListener);
			portraitControls.bottomPane.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					//不穿透绘制
					return true;
				}
			});
			topControls.backText.setOnClickListener(clickListener);
			topControls.sysTimeText.setText(StringTool.getSystemTime());
			leftControls.favButton.setOnClickListener(clickListener);
			findViewById(R.id.l_left_sq).setOnClickListener(clickListener);
			landscapeControls.playPauseButton.setOnClickListener(clickListener);
			landscapeControls.zoomOutButton.setOnClickListener(clickListener);
			landscapeControls.videoSeekBar.setMax(1000);
			landscapeControls.videoSeekBar.setOnSeekBarChangeListener(progressListener);
			landscapeControls.voiceSeekBar.setMax(maxVolume);
			landscapeControls.voiceSeekBar.setProgress(currentVolume);
			landscapeControls.voiceSeekBar.setOnSeekBarChangeListener(volumeListener);
			landscapeControls.container.setOnTouchListener(new OnTouchListener() {		
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					//不穿透绘制
					return true;
				}
			});
			// Tab changes are ignored until contentCallback has set currentContent.
			tabGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (currentContent != null) {
						switch (checkedId) {

						case R.id.rd_jjxg:
							finish();
							break;

						case R.id.rd_xq: // 详情
							currentTab = tabTypes[0];
							showDetailView();
							break;
						case R.id.rd_pl://评论
							// Rebuilds the comment view only when arriving from another tab.
							if(!currentTab.equalsIgnoreCase(tabTypes[2])){
								currentTab = tabTypes[2];
								showCommentView();
							}
							break;
						default:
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
	 * The related list is filled later by showRelatedList.
	 */
	private void initRelatedView() {
		relatedView = LayoutInflater.from(mContext).inflate(
				R.layout.view_vp_rel, null);
		relatedList = (ListView) relatedView.findViewById(R.id.rel_lv);
	}

	/**
	 * An empty URL shows a message and leaves the page. Otherwise it records the play, stops any
	 * earlier playback and loads the URI into the layout's VideoView.
	 */
	void playVideo(String videoUrl) {
		LogUtils.e("hf的url===="+videoUrl);
        if (!ObjTool.isNotNull(videoUrl)) {
            AppTool.tsMsg(mContext, "影片地址为空");
            goBack();
            return;
        }
		PlayLogHelper.record(currentContent);
		if (videoView != null) {
			videoView.stopPlayback();
		}
		videoView = (VideoView) this.findViewById(R.id.videoview);
		videoView.refreshDrawableState();
		loadingView.setVisibility(View.VISIBLE);
		Uri uri=Uri.parse(videoUrl);
		// Clock reading taken when the URI is set. onPrepared uses it to work out how long loading
		// took.
		final long setUrlTime=TimeUtil.now();
		videoView.setVideoURI(uri);
		videoView.requestFocus();
		videoView.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Opens the playback record that reportPlaybackLog sends. Loading length and
				// window length are stored as whole seconds with an "s" suffix.
				playStartStamp = TimeUtil.now()+"";
				loadingLength = (TimeUtil.now()-setUrlTime)/1000 +"s";
				videoLength = (endTime-beginTime)/1000+"s";
				// portraitParams is rebuilt from the real frame size, and the layout is then
				// chosen from the actual configuration, not the requested one.
				videoAspect = (float) mp.getVideoHeight() / mp.getVideoWidth();
				portraitParams = new RelativeLayout.LayoutParams(
						PhoneUtil.getDMWidth(mContext),
						(int) (PhoneUtil.getDMWidth(mContext) * videoAspect));
				portraitParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
						RelativeLayout.TRUE);
				portraitParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					setLandscapeLayout();
				} else {
					setPortraitLayout();
				}
				// A touch-down on the video toggles the controls. Returning true consumes every
				// event.
				videoView.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent evt) {
						if (evt.getAction() == MotionEvent.ACTION_DOWN) {
							if (controlsVisible) {
								hideControls();
							} else {
								showControls();
							}
						}
						return true;
					}
				});
				mp.start();
				// Start first, then jump to prepareSeek. prepareSeek holds the bookmark or the
				// position kept by onPause; the stream itself already begins at seekOffset.
				mp.seekTo(prepareSeek);
				hideControls();
				
				// The loading indicator is hidden two seconds after prepare, not at the moment
				// playback begins.
				handler.postDelayed(new Runnable(){
					  @Override
					  public void run() {
						  loadingView.setVisibility(View.GONE);
					  }
					}, 2000);
			}
		});
		videoView.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int whatError, int extra) {
				// Every error code shows the (what, extra) pair and leaves the page. Returning
				// true reports the error as handled.
				switch (whatError) {
				case MediaPlayer.MEDIA_ERROR_UNKNOWN:
					AppTool.tsMsg(mContext,
							"播放视频失败,错误码(" + whatError + "," + extra + ")");
					goBack();
					break;
				default:
					AppTool.tsMsg(mContext,
							"播放视频失败,错误码(" + whatError + "," + extra + ")");
					goBack();
					break;
				}
				return true;
			}
		});

		videoView.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {

			}
		});
	}

	@Override
	protected void goBack() {
		super.goBack();
	}

	/**
	 * Holder for the landscape top pane: the back text, the video name set by contentCallback, and
	 * the clock refreshed by showControls.
	 */
	class TopPaneViews {
		RelativeLayout container;
		TextView backText;
		TextView videoNameText;
		TextView sysTimeText;
	}

	/**
	 * Holder for the portrait control pane, filled in initViews.
	 */
	class PortraitBottomBar {
		RelativeLayout bottomPane;
		public ImageView airplayButton;
		ImageView playPauseButton;
		TextView totalTimeText;
		TextView currentTimeText;
		SeekBar progressSeekBar;
		ImageView zoomInButton;
	}

	/**
	 * Holder for the landscape bottom pane. The video and volume bars share this pane.
	 */
	class LandscapeBottomBar {
		LinearLayout container;
		TextView currentTimeText;
		TextView totalTimeText;
		SeekBar videoSeekBar;
		SeekBar voiceSeekBar;
		ImageView playPauseButton;
		ImageView zoomOutButton;
	}

	class LeftPaneViews {
		RelativeLayout container;
		ImageView favButton;
	}

	class SideViews {
		RelativeLayout container;
		ImageView imageOne;
		ImageView imageTwo;
	}

	private View relatedView;

	/**
	 * Fills the detail view from currentContent. The source row is hidden when copyfrom is empty,
	 * and copyfrom is shown in the keywords field.
	 */
	private void showDetailView() {
		contentContainer.removeAllViews();
		titleText.setText(currentContent.getTitle());
		if(!ObjTool.isNotNull(currentContent.getCopyfrom())){
			fromText.setVisibility(View.GONE);
		}
		keywordsText.setText(currentContent.getCopyfrom());
		contentText.setText(currentContent.getDescription());
		inputTimeText.setText(currentContent.getUpdateTime());
		contentContainer.addView(detailView);
	}

	/**
	 * Loads the related list only the first time, while relatedContents is still empty.
	 */
	private void showRelatedView() {
		contentContainer.removeAllViews();
		contentContainer.addView(relatedView);
		if (!ObjTool.isNotNull(relatedContents)) {
			loadRelatedList();
		}
	}

	/**
	 * Initializes the comment list only while it holds no items, so returning to the tab keeps
	 * loaded comments.
	 */
	private void showCommentView() {
		contentContainer.removeAllViews();
		contentContainer.addView(commentView);
		if (!ObjTool.isNotNull(commentList.getConList())) {
			commentList.initCatID(catId, conId,
					conTitle, isTopic, "VideoHuifang",source);
		}
	}

	/**
	 * Sends the position within the full window in seconds: (player position + seekOffset) / 1000.
	 * Example: 2,400,000 ms sends "2400". Users who are not logged in are sent to the login page
	 * instead.
	 */
	private void addBookmark() {
		if (UserManager.isLogin()) {
			showLoading();
			new ApiRequestTask(bookmarkCallback).execute(
					ApiConfig.addBookmarkUrl,
					new BookMarkAddReq(currentContent.getCatid(),
							currentContent.getId(), UserManager.getUserKey(),
							(videoView.getCurrentPosition() + seekOffset) / 1000 + ""));
			clickInfo.setLabel("收藏");
			MATool.getInstance().sendActionLog(mContext, pageName,
					"btn_click",
					JSONHelper.toJSON(clickInfo));
		} else {
			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Requires login. Otherwise it opens the login page.
	 */
	private void addFavorite() {		
		if (UserManager.isLogin()) {
			showLoading();
			new ApiRequestTask(favCallback).execute(ApiConfig.addFavoriteUrl,
					new FavAddReq(currentContent.getCatid(), currentContent
							.getId(), UserManager.getUserKey()));
		} else {
			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * The icon is set to the action the button now offers: play while paused, pause while playing.
	 */
	private void togglePlayPauseBottom() {
		if (videoView.isPlaying()) {
			landscapeControls.playPauseButton
					.setImageResource(R.drawable.lb_play_an);
			videoView.pause();
		} else {
			landscapeControls.playPauseButton
					.setImageResource(R.drawable.lb_zt_an);
			videoView.start();
		}
	}
	
	private void togglePlayPause() {
		if (videoView.isPlaying()) {
			portraitControls.playPauseButton.setImageResource(R.drawable.lb_play_an);
			videoView.pause();
		} else {
			portraitControls.playPauseButton.setImageResource(R.drawable.lb_zt_an);
			videoView.start();
		}
	}

	/**
	 * On a non-Wi-Fi network it asks first. Cancel closes the page, and OK sends the same two
	 * requests as the Wi-Fi branch. The metadata request and the stream URL request are
	 * independent, and only the stream URL starts playback.
	 */
	void requestData() {
		if (!PhoneUtil.isWifi(mContext)) {
			exitDialog = new ExitDialog(mContext, R.style.MyDialog,
					new ExitDialog.MyEOnclickListener() {
						@Override
						public void onClick(View view) {
							switch (view.getId()) {
							case R.id.button_cancle:
								exitDialog.dismiss();
								finish();
								break;
							case R.id.button_ok:
								new ApiRequestTask(contentCallback)
										.execute(
												ApiConfig.showUrl,
												new ConReq(
														catId,
														conId,
														"series_type,series_list,seriestotal,voteid,zheng_per,fan_per,isTopic,id,switch_type,switch_value,title,description,updatetime,inputtime,content,thumb,keywords_str,android_url,url,full_path,is_weekaward,copyfrom,audiourl",
														UserManager.getUserKey()));
								// The stored android URL is URL-decoded before it is passed to
								// HfLiveUrlTask.
								new HfLiveUrlTask(baseUrlCallback).execute(URLDecoder.decode(androidUrl),0);
								exitDialog.dismiss();
								break;
							}
						}
					}, "当前不是wifi网络，是否继续？");
			exitDialog.show();
		} else {
			new ApiRequestTask(contentCallback)
					.execute(
							ApiConfig.showUrl,
							new ConReq(
									catId,
									conId,
									"series_type,series_list,seriestotal,voteid,zheng_per,fan_per,isTopic,id,switch_type,switch_value,title,description,updatetime,inputtime,content,thumb,keywords_str,android_url,url,full_path,is_weekaward,copyfrom,audiourl",
									UserManager.getUserKey()));
			new HfLiveUrlTask(baseUrlCallback).execute(URLDecoder
					.decode(androidUrl),0);
		}
	}
	
	/**
	 * Plays the returned stream URL as it is, with no time window added.
	 */
	NetCallBack streamCallback = new NetCallBack() {
		@Override
		public void onSuccess(Object... obj) {
			if (ObjTool.isNotNull(obj)) {
				streamUrl = obj[0]+"";
				LogUtils.e("#####:"+streamUrl);
				videoUrl = streamUrl;
				playVideo(videoUrl);
			}
		}

		@Override
		public void onError(Object... obj) {
			dismissProgress();
			AppTool.tsMsg(mContext, "" + obj[0]);
		}
	};

	/**
	 * Only sets videoUrl: for a replay with the URLs and times present, it uses the iOS URL plus
	 * the window. It does not start playback.
	 */
	NetCallBack playUrlCallback = new NetCallBack() {
		public void onSuccess(Object... obj) {
			if (ObjTool.isNotNull(obj)) {
				SingleResult<NewPlayUrl> newUrlResult = (SingleResult<NewPlayUrl>) obj[0];
				videoUrl = URLDecoder.decode(newUrlResult.getData().getUrl());
				if (isHuiFang && ObjTool.isNotNull(androidUrl) && ObjTool.isNotNull(beginTime) && ObjTool.isNotNull(endTime)) {	
					requestStartTime = System.currentTimeMillis();
					LogUtils.e("android_url_hf=="+androidUrl);
					LogUtils.e("ios_url_hf=="+iosUrl);
					videoUrl = iosUrl
							+ "&wsStreamTimeABS=" + formatTimestamp(beginTime)
							+ "&wsStreamTimeABSEnd=" + formatTimestamp(endTime);
				}
			}
		}
		
		@Override
		public void onError(Object... obj) {
			dismissProgress();
			AppTool.tsMsg(mContext, "" + obj[0]);
		}
	};

	/**
	 * Stores the returned base URL for later seeks and plays the full window from beginTime to
	 * endTime.
	 */
	NetCallBack baseUrlCallback = new NetCallBack() {
		@Override
		public void onSuccess(Object... obj) {
			responseTime = System.currentTimeMillis();			
			LogUtils.e("zb的requesttime===="+(responseTime-requestStartTime)/1000);
			if (ObjTool.isNotNull(obj)) {
				baseUrl = obj[0]+"";
				videoUrl = baseUrl
						+ "&wsStreamTimeABS=" + formatTimestamp(beginTime)
						+ "&wsStreamTimeABSEnd=" + formatTimestamp(endTime);
				playVideo(videoUrl);
			}
		}
		
		@Override
		public void onError(Object... obj) {
			LogUtils.e("zb的requesttime=1==="+(responseTime-requestStartTime)/1000);
			dismissProgress();
			AppTool.tsMsg(mContext, "" + obj[0]);
		}
	};
	
	/**
	 * Keeps the returned content for sharing, favorites, bookmarks and tabs. It shows its title in
	 * the landscape top bar and opens the comment view.
	 */
	NetCallBack contentCallback = new NetCallBack() {
		public void onSuccess(Object... obj) {
			dismissProgress();
			if (ObjTool.isNotNull(obj)) {
				currentContent = (ContentStruct) obj[0];
				if (ObjTool.isNotNull(currentContent.getTitle())) {
					topControls.videoNameText.setText(currentContent.getTitle());
				}
				if(commentList!=null)
					commentList.initCatID(catId, conId,conTitle, isTopic, "VideoHuifang",source);
				showCommentView();
			}
		}

		@Override
		public void onError(Object... obj) {
			dismissProgress();
			AppTool.tsMsg(mContext, "" + obj[0]);
		}
	};

	/**
	 * Stores the returned list and hands it to showRelatedList. An empty callback result shows a
	 * "no related info" message.
	 */
	NetCallBack relatedCallback = new NetCallBack() {
		public void onSuccess(Object... obj) {
			dismissProgress();
			if (ObjTool.isNotNull(obj)) {
				SingleResult<ContentListResult> cResult = (SingleResult<ContentListResult>) obj[0];
				if (ObjTool.isNotNull(cResult)
						&& ObjTool.isNotNull(cResult.getData())
						&& ObjTool.isNotNull(cResult.getData().getLists())) {

				}
				relatedContents = (ArrayList<ContentStruct>) cResult.getData()
						.getLists();
				showRelatedList();
			} else {
				AppTool.tsMsg(mContext, "无相关信息");
			}
		}

		@Override
		public void onError(Object... obj) {
			dismissProgress();
			AppTool.tsMsg(mContext, "" + obj[0]);
		}
	};

	/**
	 * Reports success as a fixed message. Errors show the first callback value.
	 */
	NetCallBack favCallback = new NetCallBack() {
		public void onSuccess(Object... obj) {
			dismissProgress();
			AppTool.tsMsg(mContext, "收藏成功");
		}

		@Override
		public void onError(Object... obj) {
			dismissProgress();
			AppTool.tsMsg(mContext, "" + obj[0]);
		}
	};
	/**
	 * Shows the server's first returned value as the result message.
	 */
	NetCallBack bookmarkCallback = new NetCallBack() {
		public void onSuccess(Object... obj) {
			dismissProgress();
			if (ObjTool.isNotNull(obj)) {
				AppTool.tsMsg(mContext, obj[0] + "");
			}
		}

		@Override
		public void onError(Object... obj) {
			dismissProgress();
			AppTool.tsMsg(mContext, "" + obj[0]);
		}
	};

	/**
	 * Searches by the current content's keywords with the first sort key, page 1 and 80 items,
	 * asking only for the listed fields.
	 */
	private void loadRelatedList() {
		new ApiRequestTask(relatedCallback)
				.execute(
						ApiConfig.searchInitUrl,
						new SearchReq(
								currentContent.getKeywords_str(),
								Constants.sortKeys[0],
								1,
								80,
								"isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl",
								source));
	}

	/**
	 * Items of content type "2" or "3" open their own activities and close this page. Any other
	 * item reuses this page: catId and conId change and requestData runs again.
	 */
	public void showRelatedList() {
		if (ObjTool.isNotNull(relatedContents)) {
			relatedAdapter = new ContentListAdapter2(relatedContents, mContext);
			relatedList.setAdapter(relatedAdapter);
			relatedList.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int pos, long id) {
					// 关联视频直接播放
					currentContent = relatedContents.get(pos);
					if(currentContent.getContenttype().equals("2")){
						Intent intent = new Intent(mContext,TxtImgActivity.class);
						intent.putExtra("catID", currentContent.getCatid());
						intent.putExtra("conID", currentContent.getId());
						startActivity(intent);
						finish();
					}
					else if (currentContent.getContenttype().equals("3")) {
						Intent intent = new Intent(mContext, PicsWatchGalleryActivity.class);
						intent.putExtra("catID", currentContent.getCatid());
						intent.putExtra("conID", currentContent.getId());
						startActivity(intent);
						finish();
					}
					else{							
					catId=currentContent.getCatid();
					conId=currentContent.getId();
					requestData();
					}
				}
			});
		} else {
			AppTool.tsMsg(mContext, "无相关视频数据...");
		}
	}
	/**
	 * Values collected for the playback record that reportPlaybackLog sends.
	 */
	private String videoLength = "0s";
	private String loadingLength = "0s";
	private String playStartStamp = "";
	private String playEndStamp = "";

	@Override
	public void onFolderChanged(File folder) {

	}

	/**
	 * Casts the current videoUrl, including its time window, to the chosen service. A malformed
	 * URL or any other failure is only printed.
	 */
	@Override
	public void onServiceSelected(ServiceInfo serviceInfo) {
		if (serviceInfo != null) {
			try {
				AirClient.getInstance().getPlayer().play(new URL(videoUrl), serviceInfo);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Formats ms since the epoch as yyyyMMddHHmmss in the device's default time zone. A new
	 * formatter is built on each call.
	 */
	public static String formatTimestamp(long timestampMs) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(timestampMs));
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Reports on every onStop; onResume starts the next record.
		reportPlaybackLog();
	}
	/**
	 * Stamps the end time and sends one record with the channel title, window start, content
	 * title, both stamps cut to their first ten characters, and the two lengths. It then clears
	 * playStartStamp so the same session is not sent twice.
	 */
	private void reportPlaybackLog() {
		playEndStamp = TimeUtil.now()+"";
		// playStartStamp is set in onPrepared or on resuming a prepared stream and cleared once
		// reported, so nothing is reported if playback never started.
		if(ObjTool.isNotNull(playStartStamp)){
			ReliveCast reliveCast = new ReliveCast();
			reliveCast.setCast_channel(title);
			reliveCast.setCast_datetime(DateTool.parseDateString(beginTime,"yyyy-MM-dd HH:mm:ss"));
			reliveCast.setCast_title(conTitle);
			reliveCast.setEnd_time(playEndStamp.substring(0, 10));
			reliveCast.setStart_time(playStartStamp.substring(0, 10));
			reliveCast.setVideo_length(videoLength);
			reliveCast.setLoading_length(loadingLength);
			// Page path and source are added only once contentCallback has supplied
			// currentContent.
			if(currentContent!=null){
				reliveCast.setPpage(currentContent.getFull_path()+"_"+currentContent.getId()+"_"+currentContent.getTitle());
				reliveCast.setFromlocal(currentContent.getFull_path());
			}
			MATool.getInstance().sendActionLog(mContext, conTitle+"_回放页面", "relive_cast",
					JSONHelper.toJSON(reliveCast));
			playStartStamp = "";
		}
	}

}
