/*
 * Shows a live radio broadcast screen and hands the actual audio playback to AudioPlayService
 * through start intents. init runs initHeader, initViews and initData in that order, because
 * initData writes into views that initViews looks up and inflates. initData reads the launch
 * extras, fills the single pager page, starts the avatar animation and immediately sends a start
 * command. After that, the play button alternates start and pause commands, and the comment label
 * opens the comment list for the same category and content ids.
 */
package com.jalrirex.activity;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.adapter.ViewPagerAdapter;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.util.PageTracker;
import com.jalrirex.model.LiveItemStruct;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.receiver.AlarmReceiver;
import com.ocean.util.BitmapUtil;
import com.ocean.util.LogUtils;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

import java.util.ArrayList;
import java.util.List;

/** 电台直播 */
public class AudioLivingBroadcastActivity extends BaseActivity{
	private ImageView headIcon = null;

	private ViewPager viewPager = null;
	private List<View> pageViews = null;
	private ViewPagerAdapter pagerAdapter = null;
	private RelativeLayout avatarLayout = null;
	private String categoryId;
	private String contentId;
	private String title;
	private LiveItemStruct liveItem;
	private TextView commentText = null;
	private ImageView playButton = null;
	private Drawable playPressedDrawable, playDrawable;
	/**
	 * Starts true because initData always sends a start command when the screen opens. It records
	 * only the commands this screen sent; pauses made through the service's notification do not
	 * update it.
	 */
	private boolean isPlaying = true;
	private TextView detailText;
	private TextView currentPlayText;
	private TextView titleText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_audio_living_broadcast);
		
		init();
		
	}
	
	private void init() {
		// Set before initHeader and initViews, since initViews uses mContext to load drawables and
		// inflate the page.
		mContext = this;
		pageName = "电台直播";
		
		initHeader();
		initViews();
		initData();
		
	}
	
	
	@Override
	public void initViews() {
		Drawable drawable = getResources().getDrawable(R.drawable.back_white);
		// Bounds are set to the drawable's minimum size, and the drawable is then placed as the
		// left compound drawable of the header's left label.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		header.headLeftTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null,null);

		
		viewPager 			= (ViewPager) findViewById(R.id.vpViewPager);
		commentText 		= (TextView) findViewById(R.id.textView_pl);
		playButton 			= (ImageView) findViewById(R.id.play);
		
		if(playPressedDrawable == null)	playPressedDrawable = BitmapUtil.getDrawable(mContext, R.drawable.yp_play_h);
		if(playDrawable == null)		playDrawable 		= BitmapUtil.getDrawable(mContext, R.drawable.yp_play);
		
		pageViews = new ArrayList<View>();
		
		// The inflated view is the pager's only page, so its child views are found on it rather
		// than on the activity layout.
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_audio_living_broadcast_image, null);
		pageViews.add(view);
		currentPlayText = (TextView) view.findViewById(R.id.current_play);
		headIcon = (ImageView) view.findViewById(R.id.head_icon);
		detailText = (TextView) view.findViewById(R.id.detial);
		titleText = (TextView) view.findViewById(R.id.title);
		avatarLayout = (RelativeLayout) view.findViewById(R.id.touxiang);
		// Runs after pageViews holds the page, so refreshPager later builds the adapter from a
		// filled list.
		initPager();
	}

	@Override
	public void initData() {
		
		categoryId 	= getIntent().getStringExtra("catID");
		contentId 	= getIntent().getStringExtra("conID");
		title		= getIntent().getStringExtra("title");
		// initData reads liveItem's fields directly, so the launching Intent must carry a
		// LiveItemStruct under liStruct.
		liveItem    = (LiveItemStruct) getIntent().getSerializableExtra("liStruct");
		currentPlayText.setText("正在播放：" + title);
		LogUtils.e("+++++++++:" + liveItem.getDescription());
		detailText.setText(liveItem.getDescription());
		CustomApplication.instance.getImageLoader().displayImage(liveItem.getThumb_mob(), headIcon, CustomApplication.videoImageOptions, CustomApplication.appState);
		titleText.setText(title);
		
		header.headTitleTv.setText("");
		
		commentText.setOnClickListener(this);
		playButton.setOnClickListener(this);
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		// Plays the R.anim.tip animation on the avatar layout, with a LinearInterpolator so the
		// rate stays even over each cycle.
		Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        if (operatingAnim != null) {
        	avatarLayout.startAnimation(operatingAnim);
        }
        
        
        // Sends flag 1 so playback begins as soon as the screen opens, and marks the button
        // selected to match isPlaying being true.
        sendPlayerCommand(1);
        playButton.setSelected(true);
        
		refreshPager();
	}

	private void initPager() {
	}
	
	/**
	 * The first call creates the adapter and attaches it to viewPager; any later call only
	 * notifies the existing adapter that pageViews changed.
	 */
	private void refreshPager() {
		if (pagerAdapter == null) {
			pagerAdapter = new ViewPagerAdapter(pageViews);
			viewPager.setAdapter(pagerAdapter);
		} else {
			pagerAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.play:
				// Flips between pause (flag 2) and start (flag 1), and keeps isPlaying and the
				// button's selected state in step with the command just sent.
				if(isPlaying ){
					sendPlayerCommand(2);
					isPlaying = false;
					playButton.setSelected(false);
				}else{
					sendPlayerCommand(1);
					isPlaying = true;
					playButton.setSelected(true);
				}
				break;
			case R.id.textView_pl:
				Navigator.openCommentList(mContext, categoryId, contentId, title, false, "garvezo");
				break;
		}
	}

	/**
	 * Flag values follow AudioPlayService.onStartCommand: 1 starts or resumes, 2 pauses, 3 seeks
	 * and 4 stops. isLiving 1 makes the service compare URLs by exact equality. If the URL differs
	 * from the one the service already holds, the service restarts playback whatever the flag. The
	 * item title is sent as both title and content.
	 */
	public void sendPlayerCommand(int flag){
		Intent myIntent = new Intent(this, AudioPlayService.class);
		myIntent.putExtra("url", liveItem.getAndroid_url());
        myIntent.putExtra("position", PageTracker.position);
        myIntent.putExtra("flag", flag);
        myIntent.putExtra("isLiving", 1);
        myIntent.putExtra("title", liveItem.getTitle());
        myIntent.putExtra("content", liveItem.getTitle());
        startService(myIntent);
	}
	
	/*定时器*/
	private void scheduleAlarm(int time) {
	    // time is in seconds and is scaled to milliseconds against wall-clock time, so 30 fires at
	    // now + 30000 ms. RTC_WAKEUP can wake the device.
	    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
	    Intent intent = new Intent(this, AlarmReceiver.class);
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    intent.setAction("Action.Alarm");
	    // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every call, so
	    // setting it again replaces the earlier alarm.
	    PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	    alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time * 1000, pi);
	}
	
	// 判断服务是否开启
	public static boolean isServiceRunning(Context mContext,
			String className) {
		// Matches the fully qualified class name of each running service, for example
		// AudioPlayService.class.getName(). It returns false at once when no services are listed
		// and stops scanning at the first match.
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(Integer.MAX_VALUE);
		if (serviceList.size() <= 0) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			ActivityManager.RunningServiceInfo serviceInfo = serviceList.get(i);
			ComponentName serviceName = serviceInfo.service;
			if (serviceName.getClassName().equals(className)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

}
