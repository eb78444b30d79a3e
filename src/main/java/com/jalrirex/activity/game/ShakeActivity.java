/*
 * Runs a shake-to-win screen tied to a chosen TV or radio channel. A ShakeDetector callback does
 * one of two things. If the channel picker is open, it records five seconds of audio for
 * recognition; otherwise it starts a shake round that plays a sound and a frame animation. After
 * SHAKE_DELAY_MS the round sends a shake request, and its callback shows a prize popup and updates
 * the gold counter. Each accepted shake unregisters the sensor, and only stopShakeAnimation or
 * checkSoundFile register it again. The shared flags popupShowing, playing and resumed gate every
 * shake, and canShake allows one request per 8000 ms through the WeakHandler.
 */
package com.jalrirex.activity.game;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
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
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrirex.activity.NXPHBActivity;
import com.jalrirex.activity.ShakeDetector;
import com.jalrirex.activity.TxtImgNewActivity;
import com.jalrirex.activity.audio.AudioRecorder;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.user.UserAwardActivity;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.api.Constants;
import com.jalrirex.api.TvFmHolder;
import com.jalrirex.api.WeakHandler;
import com.jalrirex.model.Notice;
import com.jalrirex.model.ShakeFun;
import com.jalrirex.model.ShakeResult;
import com.jalrirex.model.TvFmStruct;
import com.jalrirex.model.TvInfo;
import com.jalrirex.model.TvMoney;
import com.jalrirex.model.TvShakeVoiceResult;
import com.jalrirex.model.TvSound;
import com.jalrirex.model.TvSoundInfo;
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.VoiceCheckresult;
import com.jalrirex.model.request.GetUserInfoReq;
import com.jalrirex.model.request.ShakeReq;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.task.TvFmTask;
import com.jalrirex.task.TvSoundTask;
import com.jalrirex.task.VoiceKeyCheckTask;
import com.jalrirex.task.VoiceUploadTask;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.util.time.TimeUtil;
import com.jalrirex.util.user.UserUtil;
import com.jalrirex.view.XChannelChooseViewNew;
import com.jalrirex.view.popupwindow.PopupWindowAnimation;
import com.jalrirex.view.popupwindow.PopupWindowHuoDong;
import com.jalrirex.view.popupwindow.PopupWindowImageOneButton;
import com.jalrirex.view.popupwindow.PopupWindowListener;
import com.jalrirex.view.popupwindow.PopupWindowLists;
import com.jalrirex.view.popupwindow.PopupWindowOneButton;
import com.jalrirex.view.popupwindow.PopupWindowTvFm;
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends BaseActivity, from which mContext, pageName, header, clickInfo and logError come, since
 * this class uses them without declaring them.
 */
public class ShakeActivity extends BaseActivity {
	/**
	 * Gap between starting the shake sound and animation and sending the request. The animation
	 * keeps running until the result callback stops it, so it lasts at least 1900 ms.
	 */
	public static final int SHAKE_DELAY_MS=1900;
	
	Vibrator vibrator;
	/**
	 * Registered while idle; unregistered after each accepted shake so no second round or
	 * recording can start until stopShakeAnimation or checkSoundFile registers it again.
	 */
	ShakeDetector shakeSensor  =null;
	private ImageView  shakeImageView = null;
	private AnimationDrawable shakeAnimation;
	private float touchX;
	private float touchY;

	private TvInfo tvInfo = null;
	private String channelId = null;
	// 带两个按钮的popUpWindow
	private PopupWindowTwoButton twoButtonPopup = null;
	// 摇奖动画popUpWindow
	private PopupWindowAnimation animationPopup = null;
	// 代一个按钮的popUpWindow
	private PopupWindowOneButton oneButtonPopup = null;
	// 带两个按钮和图片的popUpWindow
	private PopupWindowTwoButtonIcon twoButtonIconPopup = null;
	// 摇奖popUpWindow
	private PopupWindowHuoDong prizePopup = null;
	
	private PopupWindowLists listPopup = null;
	// 用于当前判断，是否已经激活popedPopupWindow
	private boolean popupShowing = false;

	private UserInfo userInfo = null;
	/**
	 * Gold balance read from money-map key "0"; a gold prize adds to it locally, and onResume
	 * reloads it from the server.
	 */
	private long goldCount = 0;

	private MediaPlayer mediaPlayer = null;
	/**
	 * True from MediaPlayer start until its completion; while true, both play methods ignore new
	 * sounds and onShake ignores shakes, so sounds never overlap.
	 */
	private boolean playing = false;
	
	//指示当前摇到的金币个数
	private TextView goldText = null;
	private ImageView tvBgImage = null;
	private ImageView vBgImage = null;
	private TextView headTitleText = null;
	
	/**
	 * Null until SoundInfoCallBack succeeds; handler message 1, which reads it, is sent only after
	 * that assignment and the following download.
	 */
	private TvSoundInfo soundInfo = null;
	private TextView tvNameText = null;
	private TextView  checkTvText = null;
	private ImageView  jplmImage = null;
	private ImageView  myAwardImage = null;
	private ImageView  rankImage = null;
	/**
	 * Cleared on each shake and set to count plus name for item and gold prizes.
	 */
	private String lastPrize = "";
	private TextView noticeText = null;
	private List<Notice> notices = null;
	
	//选台下拉popupwindow
	private PopupWindowTvFm channelPopup = null;
	
	/**
	 * Tracks onResume/onPause so shakes while the screen is paused are ignored.
	 */
	private boolean resumed = false;
	//用于控制摇动快慢，当前是否允许摇动
	private boolean canShake = true;
	/**
	 * Same lifecycle as resumed; the show*Dialog methods and showPrizeDialog check it, so nothing
	 * pops up on a paused screen.
	 */
	private boolean activityActive = true;
	/**
	 * Set in onDestroy so a shake result that arrives later does not register the sensor again.
	 */
	private boolean destroyed = false;
	
	/**
	 * Handler message codes; 1 and 2 are used as literals by the sound-download listener and
	 * MSG_ENABLE_SHAKE is 3, so all five values stay distinct.
	 */
	private final int MSG_RESET = 4;
	private final int MSG_SHOW_NOTICE = 5;
	private final int MSG_RETRY = 6;
	/**
	 * Counts MSG_RETRY deliveries for the current recording; MSG_RESET sets it back to zero.
	 */
	private int retryCount = 0;
	
	private final int MSG_ENABLE_SHAKE = 3;
	private AudioRecorder recorder;
	private String voiceFileName = "test.amr";
	/**
	 * checkSoundFile reads the file at this full path, while startRecording is given only the bare
	 * file name.
	 */
	private String voiceFilePath = Constants.tvShakeDir + voiceFileName;
	private PopupWindowImageOneButton imageOneButtonPopup = null;
	private String title;
	/**
	 * Runs the delayed steps of both flows: entry sounds after the sound-pack download, shake
	 * re-enabling, recording stop, prompt restore and result polling.
	 */
	private WeakHandler handler = new WeakHandler(this) {
		
		@Override
		protected void onMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Looks up the channel's current entry sound among the downloaded entry sounds; a
				// null path (no list, or no matching id) falls back to the bundled sound.
				String path = getSoundPath(soundInfo.soundEnterNowId, soundInfo.soundEnterList);
				if (path != null) {
					playSoundFile(path);
				} else {
					playRawSound(R.raw.into);
				}
				break;
			case 2:
				playRawSound(R.raw.into);
				break;
			case MSG_ENABLE_SHAKE:
				canShake = true;
				break;
			case MSG_RESET:
				// Reset before the check so each new recording gets a fresh set of attempts.
				retryCount = 0; 
				checkSoundFile();
				break;
			case MSG_SHOW_NOTICE:
				// Restores the picker's prompt and hides the second hint. Every sender of this
				// message runs only after a recording started with the picker present.
				channelPopup.cView.setVisibility(View.VISIBLE);
				channelPopup.cView.tv_notice1.setVisibility(View.VISIBLE);
				channelPopup.cView.tv_notice1.setText("摇一摇，可识别听到的节目");
				channelPopup.cView.tv_notice2.setVisibility(View.GONE);
				break;
			case MSG_RETRY:
				AppTool.tsMsg(mContext, "正在识别，请稍后");
				// Polls while retryCount is 0, 1 or 2; from 3 on it shows the timeout text. The
				// counter goes up after either branch.
				if (retryCount < 3) {
					AppTool.tsMsg(mContext, "请求返回数据");
					checkVoiceResult();
				} else {
					AppTool.tsMsg(mContext, "请求超时");
					channelPopup.cView.tv_notice1.setText("请求超时");
				}
				retryCount++;
				break;
				
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Must come before initPopups, because initViews calls findViewById on this layout.
		setContentView(R.layout.nx_ycl_activity);
		
		// Also runs initHeader, initViews and initData, in that order.
		initPopups();
		
		// With a "tvInfo" extra, the channel UI and channelId are set at once and the picker is
		// built but not shown. Without it, showChannelRunnable builds and drops down the picker
		// after 500 ms.
		if (ObjTool.isNotNull(getIntent().getSerializableExtra("tvInfo"))) {
			tvInfo = (TvInfo) getIntent().getSerializableExtra("tvInfo");
		}
		if (ObjTool.isNotNull(tvInfo)) {
			updateChannelUi();
			channelId = tvInfo.getFc_id();
			initChannelPopup();
		} else {
			handler.postDelayed(showChannelRunnable, 500);
		}
		// Runs in both cases and fills TvFmHolder.tvFm with the channel list.
		loadChannelList();
	}

	private void initPopups() {
		// Assigned first because every popup constructor below casts mContext to Activity.
		mContext = this;
		// The title extra also becomes pageName, which the analytics logs in this class use.
		title = getIntent().getStringExtra("title");
		pageName = title;
		recorder = new AudioRecorder();
		
		// All three prize-popup buttons only dismiss it and clear popupShowing, which re-enables
		// shakes.
		prizePopup = new PopupWindowHuoDong((Activity) mContext, new PopupWindowListener() {

			@Override
			public void rightButListener(float toucX, float toucY) {
				prizePopup.dismiss();
				popupShowing = false;
			}

			@Override
			public void leftButListener(float toucX, float toucY, Object obj) {
				prizePopup.dismiss();
				popupShowing = false;
			}

			@Override
			public void forkListener(float toucX, float toucY) {
				prizePopup.dismiss();
				popupShowing = false;
			}
		});

		// 初始化带两个按钮的popUpWindow
		twoButtonPopup = new PopupWindowTwoButton((Activity) mContext, new TwoButtonListener());

		// 初始化带两个按钮和图片的popUpWindow
		twoButtonIconPopup = new PopupWindowTwoButtonIcon((Activity) mContext, new AwardListener());

		// 初始化带一个按钮的popUpWindow
		oneButtonPopup = new PopupWindowOneButton((Activity) mContext, new OneButtonListener());

		imageOneButtonPopup = new PopupWindowImageOneButton((Activity) mContext, new OneButtonListener());
		// 创建动画效果的popUpWindow
		animationPopup = new PopupWindowAnimation((Activity) mContext);
		
		// Menu item 0 opens the sign-up web page and item 1 the rules page; other ids do nothing.
		listPopup = new PopupWindowLists((Activity) mContext,new PopupWindowLists.PopupListLintener() {

			@Override
			public void selectItem(int currentId) {
				if(currentId == 0)
				{
					Navigator.openWebPageNoShare(mContext, ApiConfig.cditvSignupFormUrl, "商家加入", null);//商家加入
				}
				else if(currentId == 1)
				{
					openGameRules();//规则
				}
			}
		});
		
		// Header first, because initData writes to header fields; initData also starts the notice
		// request.
		initHeader();
		
		initViews();
		
		initData();
	}

	@Override
	public void initViews() 
	{
		//需要用到Vibrator服务，所以在onCreate中初始化
		vibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
		//显示抽奖进度的图像
		shakeImageView = (ImageView) findViewById(R.id.shake_imageView);
		goldText = (TextView) findViewById(R.id.textView_my_gold);
		tvBgImage = (ImageView) findViewById(R.id.image_bg_tv);
		vBgImage = (ImageView) findViewById(R.id.image_bg_v);
		tvNameText = (TextView) findViewById(R.id.tv_name_title);
		checkTvText = (TextView) findViewById(R.id.textView_check_tv);
		headTitleText = (TextView) findViewById(R.id.headTitle);
		noticeText = (TextView) findViewById(R.id.notice);
		jplmImage = (ImageView) findViewById(R.id.jplm);
		jplmImage.setVisibility(View.GONE);
		myAwardImage = (ImageView) findViewById(R.id.wdjp);
		rankImage = (ImageView) findViewById(R.id.phb);
		//初始化动画
		shakeAnimation = (AnimationDrawable) shakeImageView.getDrawable();
		shakeAnimation.stop();
		shakeAnimation.selectDrawable(0);
		
		//ShakeDetector初始化
		shakeSensor = new ShakeDetector(this);
		// Checks run in order: busy state (popup, sound, paused) ignores the shake; no login shows
		// a dialog; an open picker starts a recording; no channel shows a dialog; otherwise a
		// shake round starts.
		shakeSensor.setOnShakeListener(new ShakeDetector.OnShakeListener() {
			
			@Override
			public void onShake() {
				if (!popupShowing && !playing && resumed) {
					if (!UserUtil.isLogin()) {
						showOneButtonDialog(Html.fromHtml("亲，要登录才能玩哦！"),"确定");
						return;
					}
					
					// With the channel picker up (its prompt reads 摇一摇，可识别听到的节目), a shake records for
					// 5000 ms; MSG_RESET then stops it and checks the file (checkSoundFile).
					if (channelPopup != null && channelPopup.isShowing()) {
						startRecording(voiceFileName);
						// MSG_RESET stops the recorder after 5000 ms; onDestroy cancels it and
						// stops the recorder if the screen closes first.
						handler.sendEmptyMessageDelayed(MSG_RESET, 5000);
						shakeSensor.unregisterSensor();
						return;
					}
					
					if (!ObjTool.isNotNull(channelId)) {
						showOneButtonDialog(Html.fromHtml("亲，要选频道才能玩哦！"),"确定");
						return;
					}
					
					lastPrize = "";
					startShake();
					// The sensor stays off until stopShakeAnimation runs from the shake result
					// callback or the rate-limit branch.
					shakeSensor.unregisterSensor();
				}
			}
		});
		//activity内点击事件的绑定
		checkTvText.setOnClickListener(this);
		jplmImage.setOnClickListener(this);
		myAwardImage.setOnClickListener(this);
		rankImage.setOnClickListener(this);
		checkTvText.setOnClickListener(this);
	}
	
	@Override
	public void initData() 
	{
		// Shows both header buttons; the right one opens the menu popup under the header.
		header.headLeftTv.setVisibility(View.VISIBLE);
		header.headRightTv.setVisibility(View.VISIBLE);
		header.headTitleTv.setText(title);
		header.headRightTv.setBackgroundResource(R.drawable.image_gengdu);
		header.headRightTv.setTextColor(getResources().getColor(R.color.cwzx_read));
		header.headRightTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showListPopup();
			}
		});
		loadNotices();
	}
	
	/**
	 * Exceptions are only printed; a failed start leaves no file, and checkSoundFile treats that
	 * as empty because File.length() returns 0 for a missing file.
	 */
	private void startRecording(String path) {
		try {
			recorder.startRecording(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stops the recorder and re-registers the sensor, then branches on file size. Zero bytes (or
	 * no file) shows the no-content hint and restores the prompt after 5000 ms; anything larger is
	 * uploaded.
	 */
	private void checkSoundFile() {
		recorder.stopRecording();
		shakeSensor.registerSensor();
		voiceFilePath = Constants.tvShakeDir + voiceFileName;
		File file = new File(voiceFilePath);
		LogUtils.e("file.length():" + file.length());
		if (file.length() <= 0) {
			channelPopup.cView.tv_notice1.setVisibility(View.GONE);
			channelPopup.cView.tv_notice2.setText(Html.fromHtml("没有识别到相关内容<br>请调整节目音量 <font color=\"#3f3f3f\"><u>或检查麦克风设置</u></font>"));
			channelPopup.cView.tv_notice2.setVisibility(View.VISIBLE);
			sendTipDelayed(5000);
		} else {
			uploadVoice(file);
			LogUtils.e("文件存在");
		}
	}

	/**
	 * Schedules MSG_SHOW_NOTICE, which puts the picker's original prompt back.
	 */
	private void sendTipDelayed(int delayTime) {
		Message message = new Message();
		message.what = MSG_SHOW_NOTICE;
		handler.sendMessageDelayed(message, delayTime);
	}
	
	/**
	 * Sends the directory (with a trailing slash) and the file name separately, plus the auth
	 * token as a form field; uploadCallBack gets the result.
	 */
	private void uploadVoice(File file) {
		AppTool.tsMsg(mContext, "开始上传音频");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("auth", UserUtil.getAuth());
		new VoiceUploadTask(uploadCallBack).execute(ApiConfig.voiceRecognizeUrl, file.getParent() + "/",file.getName(),map);
	}
	/**
	 * Recognition key from the last upload; checkVoiceResult sends it. It keeps its old value when
	 * the upload result is empty.
	 */
	protected String voiceKey = "";
	
	
	/**
	 * Both branches delete the recording. On success, MSG_RETRY fires 3000 ms later to fetch the
	 * recognition result for the stored key.
	 */
	NetCallBack uploadCallBack = new NetCallBack() {
		
		@Override
		public void onSuccess(Object... obj) {
			if (ObjTool.isNotNull(obj)) {
				TvShakeVoiceResult tvr = (TvShakeVoiceResult)obj[0];
				voiceKey = tvr.getVoicekey();
			}
			FileTool.delFile(voiceFilePath);
			AppTool.tsMsg(mContext, "上传成功");
			Message message = new Message();
			message.what = MSG_RETRY;
			handler.sendMessageDelayed(message, 3000);
		}
		
		@Override
		public void onError(Object... obj) {
			FileTool.delFile(voiceFilePath);
			channelPopup.cView.tv_notice1.setText("未找到相关内容...");
			sendTipDelayed(5000);
			LogUtils.e("上传失败：" + obj[0]);
		}
	};
	
	/**
	 * Sends auth and voiceKey. A switch type of "fail" only shows a toast. Any other type restores
	 * the prompt after 1000 ms, and types other than "shake" go to Navigator.dispatchSwitch with
	 * their switch value.
	 */
	private void checkVoiceResult() {
		new VoiceKeyCheckTask(new NetCallBack () {
			
			@Override
			public void onSuccess(Object... obj) {
				if (ObjTool.isNotNull(obj)) {
					VoiceCheckresult voiceCheckresult = (VoiceCheckresult) obj[0];
					if ("fail".equals(voiceCheckresult.getSwitch_type())) {
						AppTool.tsMsg(mContext, "返回结果失败fail");
					} else {
						AppTool.tsMsg(mContext, "返回结果成功");
						sendTipDelayed(1000);
						if (!"shake".equals(voiceCheckresult.getSwitch_type())) {
							Navigator.dispatchSwitch(mContext, "garvezo", voiceCheckresult.getSwitch_type(), voiceCheckresult.getSwitchValue(), "声摇", "", false, null);
						}
					}
				}
			}
			
			@Override
			public void onError(Object... obj) {
				// Shows the not-found text and restores the prompt after 3000 ms.
				channelPopup.cView.tv_notice1.setText("未找到相关内容...");
				sendTipDelayed(3000);
			}
		}).execute(UserUtil.getAuth(), voiceKey);
	}
	
	private void initChannelPopup() {
		// Choosing a channel stores it, refreshes the UI, logs the choice and requests its sound
		// pack. It then sets channelId, which onShake requires, and closes the picker.
		channelPopup = new PopupWindowTvFm((Activity)mContext, new XChannelChooseViewNew.OnChannelPaneClickListener() {
			
			@Override
			public void onChannelClick(TvInfo tvInfo) {
				if (ObjTool.isNotNull(tvInfo)) {
					ShakeActivity.this.tvInfo = tvInfo;
					updateChannelUi();
					if("0".equals(tvInfo.getFc_type()))
					{
						// Both channel types log the same label, short name followed by name.
						clickInfo.setLabel( tvInfo.getFc_short() + tvInfo.getFc_name());
						MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(clickInfo));
					}
					else
					{
						clickInfo.setLabel( tvInfo.getFc_short() + tvInfo.getFc_name());
						MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(clickInfo));
					}
					// SoundInfoCallBack downloads this channel's sounds and then plays its entry
					// sound.
					new TvSoundTask(new SoundInfoCallBack()).execute(tvInfo.getFc_id());
					channelId  = tvInfo.getFc_id();
					
					dismissChannelPopup();
				}
			}
		});
		// Lets the picker work with the soft keyboard, resizing when one opens.
		channelPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED); 
        channelPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); 
	}
	
	/**
	 * Drops the picker below the channel text view; does nothing before initChannelPopup has run.
	 */
	public void showChannelPopup() {
		if(channelPopup!=null)
			channelPopup.showAsDropDown(findViewById(R.id.textView_check_tv));
	}
	
	/**
	 * Type "0" shows vBgImage and any other type shows tvBgImage; jplmImage is hidden either way.
	 * Needs tvInfo to be non-null.
	 */
	private void updateChannelUi() {
		if ("0".equals(tvInfo.getFc_type())) {
			tvBgImage.setVisibility(View.GONE);
			vBgImage.setVisibility(View.VISIBLE);
			jplmImage.setVisibility(View.GONE);
		} else {
			tvBgImage.setVisibility(View.VISIBLE);
			vBgImage.setVisibility(View.GONE);
			jplmImage.setVisibility(View.GONE);
		}
		tvNameText.setText(tvInfo.getFc_short() + tvInfo.getFc_name());
	}
	
	/**
	 * Linear search for the first sound whose fsd_id equals id. Its URL maps to a local file in
	 * soundDirSuffix + channel id + "/", the same directory SoundInfoCallBack downloads into.
	 * Returns null for a null list or no match.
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
				path = FileTool.getAbsoluteFilePath(url, Constants.soundDirSuffix  + tvInfo.getFc_id() + "/");
			}
			return path;
		} else {
			return path;
		}
	}
	/**
	 * Opens the text page for category "911" titled with the rules heading, passes pageName on,
	 * and logs the click.
	 */
	private void openGameRules() {
		Bundle bundle = new Bundle();
		bundle.putString("catID", "911");
		bundle.putString("title", "游戏规则");
		bundle.putString("pageName",pageName);
		TranTool.toAct(mContext, TxtImgNewActivity.class,bundle);
		clickInfo.setLabel("游戏规则");
		MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(clickInfo));
	}
	
	private void loadNotices() {
		new ApiRequestTask(new NoticeCallBack()).execute(ApiConfig.announcementUrl);
	}
	
	/**
	 * Gathers the URLs of entry sounds, then result sounds, into one list and downloads them into
	 * the channel's sound directory. A successful download sends message 1 (downloaded entry
	 * sound) and a failed one sends 2 (bundled sound). An empty response or no download task plays
	 * the bundled sound at once.
	 */
	class SoundInfoCallBack implements NetCallBack {

		@Override
		public void onError(Object... obj) {
			LogUtils.e("XShakeActivity:获取声音接口失败");
			playRawSound(R.raw.into);
		}

		@Override
		public void onSuccess(Object... obj) {
			if (obj != null && obj[0] != null) {
				soundInfo = (TvSoundInfo) obj[0];
				List<String> urlList = new ArrayList<String>();
				if (soundInfo.soundEnterList == null) {
					
				} else {
					for (TvSound ts : soundInfo.soundEnterList) {
						urlList.add(ts.getFsd_path());
					}
				}
				if (soundInfo.soundResultList == null) {
					
				} else {
					for (TvSound ts : soundInfo.soundResultList) {
						urlList.add(ts.getFsd_path());
					}
				}
				
				Task task = FileManager.instance().downLoadFileToUrls(mContext, urlList, Constants.soundDirSuffix + tvInfo.getFc_id() + "/");
				if (task != null) {
					task.addListener(new ITaskListener<ITask>() {

						@Override
						public void onStarted(ITask task, Object arg) {

						}

						@Override
						public void onCanceled(ITask task, Object arg) {

						}

						@Override
						public void onFail(ITask task, Object[] arg) {
							handler.sendEmptyMessage(2);
						}

						@Override
						public void onSuccess(ITask task, Object[] arg) {
							handler.sendEmptyMessage(1);
						}
					});
					// The download task only runs once posted to the application's agent handler.
					CustomApplication.getAgentHandler().post(task);
				} else {
					LogUtils.w("XShakeActivity:获取声音接口成功但是没有下载地址");
					playRawSound(R.raw.into);
				}
			} else {
				LogUtils.e("XShakeActivity:获取声音接口成功返回数据为空");
				playRawSound(R.raw.into);
			}
		}
	}
	
	/**
	 * Reloads user data on every resume, so the gold counter reflects the server after returning
	 * from other screens.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		activityActive = true;
		loadUserInfo();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		activityActive = false;
		resumed = false;
	}

	/**
	 * 到后台加载用户数据
	 */
	private void loadUserInfo() {
		// Without login, only a long toast is shown and goldCount keeps its value.
		if (UserUtil.isLogin()) {
			new ApiRequestTask(new UserInfoCallBack()).execute(ApiConfig.ucProfileUrl, new GetUserInfoReq("app",UserUtil.getAuth()));
		} else {
			AppTool.tlMsg(mContext, "亲，要登录才能玩哦！");
		}
	}

	class UserInfoCallBack implements NetCallBack {

		@Override
		public void onError( Object... obj)
		{
			// Expects a SingleResult carrying the server's message as the error payload.
			SingleResult<Object> singleResult = (SingleResult<Object>)obj[0];
			AppTool.tlMsg(mContext, singleResult.getMessage());
		}

		@Override
		public void onSuccess( Object... obj)
		{
			if (obj !=null && obj[0] != null)
			{
				SingleResult<UserInfo> userResult =  (SingleResult<UserInfo>)obj[0];
				userInfo = userResult.getData();
				// Gold is read only when both the money object and its key "0" entry exist; the
				// mobile number is stored only in that case too.
				if (userInfo.getMymoney() !=null) {
					if (userInfo.getMymoneyMap().get("0") != null) {
						goldCount = ((TvMoney) userInfo.getMymoneyMap().get("0")).getFum_gold();	
						goldText.setText("" + goldCount);
						UserUtil.setMobile(userInfo.getMobile());
					}
				}
			}
		}
	}

	/**
	 * Both branches stop the animation first, which registers the sensor again. Error code 25000
	 * opens the two-button dialog with the server message; any other code opens the one-button
	 * dialog.
	 */
	class ShakeResultCallBack implements NetCallBack {

		@Override
		public void onError( Object... obj) {
			stopShakeAnimation();
			
			SingleResult<ShakeResult> shakeResult = (SingleResult<ShakeResult>)obj[0];
			ShakeResult sr = shakeResult.getData();
			if (25000 == shakeResult.getCode()) {
				showTwoButtonDialog(Html.fromHtml("游戏还未开始！"),Html.fromHtml(sr.message),"取消","去橙掌柜");
			} else {
				showOneButtonDialog(Html.fromHtml(sr.message),"确定");
			}
		}

		@Override
		public void onSuccess(Object... obj) {
			stopShakeAnimation();
			if (ObjTool.isNotNull(obj)) {
				SingleResult<ShakeResult> shakeResult = (SingleResult<ShakeResult>)obj[0];
				final ShakeResult sr = shakeResult.getData();
				// The server's soundid is looked up among the downloaded result sounds. The coin
				// sound plays when there is no id, no sound info, no match or no file on disk.
				if (ObjTool.isNotNull(sr.soundid) && soundInfo != null && soundInfo.soundResultList != null) {
					String path = getSoundPath(sr.soundid, soundInfo.soundResultList);
					if (path != null && FileTool.isFileExist(path)) {
						playSoundFile(path);
					} else {
						playRawSound(R.raw.coin);
					}
				} else {
					playRawSound(R.raw.coin);
				}
				//摇一摇结果统计
				ShakeFun shakeFun = new ShakeFun();
				shakeFun.setShake_channel(tvInfo.getFc_id());
				// Keeps the first 10 characters of the current time's string form; for example
				// "12345678901234" becomes "1234567890".
				shakeFun.setShake_time(String.valueOf(TimeUtil.getCurrentTime()).substring(0, 10));
				shakeFun.setShake_gift(sr);
				MATool.getInstance().sendActionLog(mContext, "摇橙乐界面", "shake", JSONHelper.toJSON(shakeFun));
				// A count of 0 shows the no-prize popup whatever the type. "item" shows an image
				// popup, and "gold" runs the animation popup, then the prize popup. Other types
				// with a nonzero count get only the sound.
				if (sr.num == 0) {
					prizePopup.initDataNO("很遗憾，什么也没摇到，继续努力哦","再摇一次");
					showPrizeDialog();
				} else if ("item".equals(sr.type) && sr.num != 0) {
					//实物奖品
					lastPrize = sr.num + sr.name;
					prizePopup.initDataShiWu(Html.fromHtml(sr.message + "<br />恭喜您！摇到奖品了"), "我要继续", sr.itemimg);
					showPrizeDialog();
				} else if (sr.num != 0 && "gold".equals(sr.type)) {
					
					showAnimationPopup();
					
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							animationPopup.dismiss();
							//橙值
							lastPrize = sr.num + sr.name;
							// Only the digits of the count are styled. With num 25 the text is
							// "25个橙子", and characters 0 to 2 get size 100 and the red colour.
							Spannable span = new SpannableString(sr.num + "个橙子");
							span.setSpan(new AbsoluteSizeSpan(100), 0, ("" + sr.num).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cwzx_read)), 0, ("" + sr.num).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							prizePopup.initDataChengZhi(span, "恭喜您！摇到橙子了。", "我要继续");
							showPrizeDialog();
							// Added locally without a refetch; the next onResume replaces it with
							// the server value.
							goldCount = goldCount + sr.num;
							goldText.setText("" + goldCount);
						}
					}, 2000);
				}
			}
		}
	}
	
	/**
	 * Plays the shake sound (skipped while another sound plays) and starts the animation. After
	 * SHAKE_DELAY_MS it sends the request if canShake allows; otherwise it shows the too-fast
	 * dialog and stops the animation. A new Handler() binds to the calling thread's Looper.
	 */
	public void startShake() {

		playRawSound(R.raw.shake);
		//播放动画
		shakeAnimation.start(); 
		
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (tvInfo != null) {
					if (canShake) {
						new ApiRequestTask(new ShakeResultCallBack()).execute(ApiConfig.gameShakeUrl, new ShakeReq(UserUtil.getAuth(), tvInfo.getFc_id(), "1"));
						// Timing example: a shake at t=0 sends at 1900 and re-enables at 9900. A
						// later shake at 7000 is checked at 8900 and refused; one at 8100 is
						// checked at 10000 and goes through.
						canShake = false;
						handler.sendEmptyMessageDelayed(MSG_ENABLE_SHAKE, 8000);
					} else {
						showOneButtonDialog(Html.fromHtml("亲,摇得太快了,休息一下吧！"),"确定");
						stopShakeAnimation();
					}
				}
			}
		}, SHAKE_DELAY_MS);
	}

	/**
	 * Returns to frame 0 and registers the sensor again, except after onDestroy.
	 */
	private void stopShakeAnimation() {
		shakeAnimation.stop();
		shakeAnimation.selectDrawable(0);
		
		if (!destroyed) {
			shakeSensor.registerSensor();
		}
	}
	
	/**
	 * Ignored while another sound plays. The completion listener clears playing and releases the
	 * player; a start failure does the same right away.
	 */
	private void playRawSound(int rId) 
	{
		if (!playing) {
			mediaPlayer = MediaPlayer.create(this, rId);
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					playing = false;
					mp.release();
				}
			});
			try {
				mediaPlayer.start();
				playing = true;
			} catch (IllegalStateException e) {
				logError(e, mContext);
				LogUtils.e(mContext.getClass().getName() + ":playMusic()" + e.getMessage());
				playing = false;
				mediaPlayer.release();
			}
		}
	}
	
	/**
	 * Prepares synchronously from a local path; an IO or state error releases the player and
	 * clears playing, so later sounds can still play.
	 */
	private void playSoundFile(String path) 
	{
		if (!playing) {
			try {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(path);
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
						playing = false;
						mp.release();
					}
				});
				mediaPlayer.prepare();
				mediaPlayer.start();
				playing = true;
			} catch (IllegalStateException e) {
				logError(e, mContext);
				playing = false;
				mediaPlayer.release();
				LogUtils.e(mContext.getClass().getName() + ":playMusic(String path)" + e.getMessage());
			} catch (IOException e) {
				logError(e, mContext);
				playing = false;
				mediaPlayer.release();
				LogUtils.e(mContext.getClass().getName() + ":playMusic(String path)" + e.getMessage());
			}
		}
	}

	/**
	 * Centered over headRl; popupShowing stays true until a prize-popup button clears it.
	 */
	protected void showPrizeDialog() {
		if (activityActive) {
			prizePopup.showAtLocation((View) this.findViewById(R.id.headRl), Gravity.CENTER, 0, 0);
			popupShowing = true;
		}
	}
	
	/**
	 * 按节奏震动两次
	 */
	public void vibrate() {
		// Android pattern order is wait, vibrate, pause, vibrate: 100 ms delay, 200 ms on, 100 ms
		// off, 200 ms on. Repeat index -1 plays it once.
		vibrator.vibrate(new long[] { 100, 200, 100, 200 }, -1);
	}
	
	/**
	 * 返回按钮监听
	 * 
	 * @param v
	 *            控件
	 */
	public void shake_activity_back(View v) {
		finish();
	}
	
	/**
	* 手动开始摇奖
	*/
	public void linshi(View v) {
		// Starts a round straight from a view click, skipping onShake's login, channel and busy
		// checks and leaving the sensor registered.
		startShake();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		// A queued MSG_RESET means a recording is still running, so it is removed and the recorder
		// stopped instead of being left open.
		if (handler.hasMessages(MSG_RESET)) {
			handler.removeMessages(MSG_RESET);
			recorder.stopRecording();
		}
		if (shakeSensor != null) {
			shakeSensor.unregisterSensor();
		}
	}

	// ----------------------------------- popUpWindow------------------
	/**
	 * 显示带一个按钮的弹窗
	 * 
	 * @param spanned
	 *            内容
	 * @param butStr
	 *            按钮
	 */
	protected void showOneButtonDialog(Spanned spanned, String butStr) {
		// Passes an empty second text; the dialog blocks shakes until OneButtonListener clears
		// popupShowing.
		if (activityActive) {
			oneButtonPopup.initData(spanned, "", butStr);
			oneButtonPopup.showAtLocation((View) this.findViewById(R.id.headRl), Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
			popupShowing = true;
		}
	}
	
	/**
	 * Unlike the dialogs, this skips the activityActive check and leaves popupShowing unchanged.
	 */
	protected void showListPopup()
	{
			listPopup.showAsDropDown(this.findViewById(R.id.headRight));
	}
	
	/**
	 * Does not set popupShowing; the gold branch dismisses it after 2000 ms and shows the prize
	 * popup, which does.
	 */
	protected void showAnimationPopup() {
		if (activityActive) {
			animationPopup.showAtLocation((View) this.findViewById(R.id.headRl), Gravity.CENTER, 0, 0);
		}
	}

	protected void showImageDialog(Spanned title,String content, String butStr,int imageId) {
		if (activityActive) {
			imageOneButtonPopup.initData(title,content, butStr,imageId);
			imageOneButtonPopup.showAtLocation((View) this.findViewById(R.id.headRl), Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
			popupShowing = true;
		}
	}

	/**
	 * 显示带两个按钮的弹窗
	 * 
	 * @param spanned
	 *            标题
	 * @param content
	 *            内容
	 * @param rightbutStr
	 *            右按钮
	 * @param leftbutStr
	 *            左按钮
	 */
	protected void showTwoButtonDialog(Spanned spanned, Spanned content,
			String rightbutStr, String leftbutStr) {
		// Like the other centered dialogs, it is shown only while active and blocks shakes until
		// its listener clears popupShowing.
		if (activityActive) {
			twoButtonPopup.initData(spanned,content, rightbutStr, leftbutStr);
			twoButtonPopup.showAtLocation((View) this.findViewById(R.id.headRl), Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
			popupShowing = true;
		}
	}

	/**
	 * 显示带图片和两个按钮的弹窗
	 * 
	 * @param image_url
	 *            图片地址
	 * @param content
	 *            弹窗内容
	 * @param rightbutStr
	 *            右按钮
	 * @param leftbutStr
	 *            左按钮
	 */
	protected void showImageIconDialog(String image_url, Spanned content,
			String rightbutStr, String leftbutStr) {
		if (activityActive) {
			twoButtonIconPopup.initData(image_url, content, rightbutStr, leftbutStr);
			twoButtonIconPopup.showAtLocation((View) this.findViewById(R.id.headRl), Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
			popupShowing = true;
		}
	}

	protected void showIconDialog(Spanned content, String rightbutStr, String leftbutStr) {
		if (activityActive) {
			twoButtonIconPopup.initData(content, rightbutStr, leftbutStr);
			twoButtonIconPopup.showAtLocation((View) this.findViewById(R.id.headRl), Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
			popupShowing = true;
		}
	}

	/**
	 * Each button stores the tap point, clears popupShowing and records the click location. The
	 * right button also opens the awards screen with clear-top and logs that click.
	 */
	public class TwoButtonListener implements PopupWindowListener {

		public TwoButtonListener() 
		{
			super();
		}

		// 取消button
		@Override
		public void leftButListener(float toucX, float toucY, Object obj) {
			touchX = toucX;
			touchY = toucY;

			popupShowing = false;

			// 打点
			Navigator.setClickLocation(mContext, toucX, toucY);
		}

		// 去橙掌柜
		@Override
		public void rightButListener(float toucX, float toucY) {
			touchX = toucX;
			touchY = toucY;

			popupShowing = false;

			// 打点
			Navigator.setClickLocation(mContext, toucX, toucY);
			TranTool.toActClearTop(mContext, UserAwardActivity.class);
			clickInfo.setLabel("我的奖品");
			MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(clickInfo));
			
		}

		@Override
		public void forkListener(float toucX, float toucY) {
			touchX = toucX;
			touchY = toucY;
			popupShowing = false;

			// 打点
			Navigator.setClickLocation(mContext, toucX, toucY);
		}
		
	}

	/**
	 * Same handling as TwoButtonListener; the right button opens the awards screen and logs that
	 * click.
	 */
	class AwardListener implements PopupWindowListener {

		// 取消button
		@Override
		public void leftButListener(float toucX, float toucY, Object obj) {
			touchX = toucX;
			touchY = toucY;

			popupShowing = false;

			// 打点
			Navigator.setClickLocation(mContext, toucX, toucY);
		}

		// 去橙掌柜
		@Override
		public void rightButListener(float toucX, float toucY) {
			touchX = toucX;
			touchY = toucY;
			
			TranTool.toActClearTop(mContext, UserAwardActivity.class);
			clickInfo.setLabel("我的奖品");
			MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(clickInfo));
			popupShowing = false;

			// 打点
			Navigator.setClickLocation(mContext, toucX, toucY);
		}

		@Override
		public void forkListener(float toucX, float toucY) {
			touchX = toucX;
			touchY = toucY;
			popupShowing = false;

			// 打点
			Navigator.setClickLocation(mContext, toucX, toucY);
		}
	}

	/**
	 * Every button clears popupShowing and records the click location, so shakes work again after
	 * the one-button dialogs close.
	 */
	class OneButtonListener implements PopupWindowListener {

		@Override
		public void leftButListener(float toucX, float toucY, Object obj) {
			Navigator.setClickLocation(mContext, toucX, toucY);
			touchX = toucX;
			touchY = toucY;
			Navigator.setClickLocation(mContext, toucX, toucY);

			popupShowing = false;
		}

		@Override
		public void rightButListener(float toucX, float toucY) {
			popupShowing = false;

			// 打点
			Navigator.setClickLocation(mContext, toucX, toucY);
		}

		@Override
		public void forkListener(float toucX, float toucY) {
			touchX = toucX;
			touchY = toucY;
			popupShowing = false;

			// 打点
			Navigator.setClickLocation(mContext, toucX, toucY);
		}
	}

	@Override
	public void onClick(View v) 
	{
		// Ids without a case, including jplm, fall to default and do nothing.
		switch(v.getId()) 
		{
		case R.id.wdjp:
			TranTool.toActClearTop(mContext, UserAwardActivity.class);
			clickInfo.setLabel("我的奖品");
			MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(clickInfo));
			break;
		case R.id.textView_check_tv:
			if (channelPopup != null) {
				// The channel text view toggles the picker; before initChannelPopup has run, the
				// tap does nothing.
				if (channelPopup.isShowing()) {
					dismissChannelPopup();
				} else {
					showChannelPopup();
				}
			}
			break;
		case R.id.phb:
			TranTool.toAct(mContext, NXPHBActivity.class);
			clickInfo.setLabel("排行榜");
			MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(clickInfo));
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// An open picker is closed first; the next back press finishes the activity.
		if (channelPopup != null && channelPopup.isShowing()) {
			dismissChannelPopup();
		}else {
				finish();
		}
	}
	
	private void dismissChannelPopup() {
		if (channelPopup != null) {
			channelPopup.dismiss();
		}
	}
	
	/**
	 * Used only when no tvInfo extra arrived; builds and then shows the picker in one step.
	 */
	private Runnable showChannelRunnable = new Runnable() {

		@Override
		public void run() {
			initChannelPopup();
			showChannelPopup();
		}
	};
	
	/**
	 * The TvFmTask result goes to soundInfoCallBack, which stores the channel list globally.
	 */
	public void loadChannelList() {
		new TvFmTask(soundInfoCallBack).execute("");
	}
	
	NetCallBack soundInfoCallBack = new NetCallBack() {
		
		@Override
		public void onSuccess(Object... obj) {
			if (ObjTool.isNotNull(obj)) {
				TvFmStruct tvFmStruct = (TvFmStruct) obj[0];
				// Replaces TvFmHolder.tvFm only with a non-empty struct; errors and empty results
				// keep the previous value.
				if (ObjTool.isNotNull(tvFmStruct) && tvFmStruct.isNotNull()) {
					TvFmHolder.tvFm = tvFmStruct;
				}
			}
		}
		
		@Override
		public void onError(Object... obj) {
			
		}
	};
	
	class NoticeCallBack implements NetCallBack {

		@Override
		public void onError( Object... obj) {
			// Shows the first error payload as a short toast.
			AppTool.tsMsg(mContext, obj[0] + "");
		}

		@Override
		public void onSuccess(Object... obj) {
			if (ObjTool.isNotNull(obj)) {
				notices = ((ListResult<Notice>)obj[0]).getData();
				StringBuilder sb = new StringBuilder();
				// Joins all notice titles into one line, each followed by ";" and full-width
				// spaces.
				for (Notice notice : notices) {
					sb.append(notice.fra_title).append(";　　");
				}
				noticeText.setText(sb.toString());
			}
		}
	}
	
	
}
