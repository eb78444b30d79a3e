/*
 * Plays a single audio stream URL in a background Service using the Vitamio MediaPlayer,
 * controlled both by start intents carrying a flag and by broadcasts from its own notification
 * buttons and other components. onStartCommand first checks whether the URL changed; a new URL
 * goes through playUrl, which resets the player, prepares it asynchronously and starts it once
 * prepared. Otherwise the flag pauses, resumes, seeks or stops. The shared boolean playing tracks
 * state across these paths, and each pause or resume triggered through the receiver is broadcast
 * with the url so listeners can tell which stream it concerns. While playing, a 50 ms timer
 * broadcasts progress, and a custom notification styled dark or light offers play/pause and close.
 */
package com.jalrirex.activity;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrirex.util.PageTracker;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.garvezo.app.R;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayService extends Service  implements MediaPlayer.OnCompletionListener {
	
	/**
	 * Assigned only inside showNotification, so it stays null until the first notification; the
	 * cancel paths check for that.
	 */
	NotificationManager notificationManager;
	/**
	 * A fixed id, so each showNotification call replaces the same notification and cancel removes
	 * it.
	 */
	private final int NOTIFICATION_ID = 987654321;
	private Timer timer;// 计时器
	private TimerTask timerTask;// 计时器任务
	private MediaPlayer mediaPlayer;
	private Uri dataUri;
	private StatusReceiver receiver;
	/** 播放状态 */
	protected boolean playing = false;
	public String title = "";
	public String artist = "掌上旺苍";
	private String url;
	/**
	 * Set from each start command; 1 switches the URL-change test to exact string equality.
	 */
	private int isLiving = 0;

	@Override
	public void onCreate() {
		// The player is created once here; preparePlayer only builds a new one if this reference
		// is null.
		mediaPlayer = new MediaPlayer(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setScreenOnWhilePlaying(true);
		mediaPlayer.setBufferSize(1);
		receiver = new StatusReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_WIDGET_START); // 只有持有相同的action的接受者才能接收此广播
		filter.addAction(ACTION_WIDGET_STOP); // 只有持有相同的action的接受者才能接收此广播
		filter.addAction(ACTION_AUDIO_PLAY_ONE); // 进度条进度改变只定位到某个点
		filter.addAction(ACTION_UPDATE_STATUS);
		filter.addAction(ACTION_SERVICE_PAUSE);
		// Registers for the five actions the receiver handles; onDestroy unregisters it.
		registerReceiver(receiver, filter);
		
	}


	
	/**
	 * Builds an empty default notification and applies its standard content view into a throwaway
	 * LinearLayout to read the system title's text color. If that view has no android.R.id.title,
	 * it falls back to searching the tree.
	 */
	private int getNotificationTextColor() {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		Notification notification = builder.build();
		ViewGroup layout = (ViewGroup) notification.contentView.apply(this, new LinearLayout(this));
		        int color = Color.BLACK;
		        if(layout.findViewById(android.R.id.title) != null){
		                color = ((TextView) layout.findViewById(android.R.id.title)).getCurrentTextColor();
		        }
		        else{
		                 color = findTextColor(layout);
		        }
		return color;
	}
	/**
	 * Breadth-first walk over the view tree. Each TextView whose color is not -1 (0xFFFFFFFF,
	 * opaque white) overwrites the result, so the last one visited wins; TRANSPARENT is returned
	 * when none qualifies.
	 */
	private int findTextColor(ViewGroup group){
	    int color = Color.TRANSPARENT;
	    Queue<ViewGroup> queue = new LinkedList<ViewGroup>();
	    queue.add(group);
	    while(queue.size() > 0){
	        ViewGroup grp = queue.peek();
	        for (int i = 0; i < grp.getChildCount(); i++) {
	                if(grp.getChildAt(i) instanceof ViewGroup)
	                    queue.add((ViewGroup) grp.getChildAt(i));
	                else if(grp.getChildAt(i) instanceof TextView && ((TextView) grp.getChildAt(i)).getCurrentTextColor() != -1)
	                    color = ((TextView) grp.getChildAt(i)).getCurrentTextColor();
	            }
	        // The head is removed only after its child groups are queued, so peek plus remove acts
	        // like poll.
	        queue.remove(grp);
	    }

	    return color;
	}
	private boolean isSimilarColor(int baseColor,int color) {
	    // Alpha is forced to opaque so only RGB counts, and the Euclidean RGB distance then runs
	    // from 0 to about 441.7.
	    int simpleBaseColor = baseColor | 0xff000000;
	    int simpleColor = color | 0xff000000;
	    int baseRed = Color.red(simpleBaseColor) - Color.red(simpleColor);
	    int baseGreen = Color.green(simpleBaseColor) - Color.green(simpleColor);
	    int baseBlue = Color.blue(simpleBaseColor) - Color.blue(simpleColor);
	    double value = Math.sqrt(baseRed * baseRed + baseGreen * baseGreen + baseBlue
	            * baseBlue);
	    // Examples: black against 0x808080 gives sqrt(3·128²) ≈ 221.7, which is not similar; black
	    // against 0x555555 gives sqrt(3·85²) ≈ 147.2, which is similar.
	    if (value < 180.0) {
	        return true;
	    }
	    return false;
	}

	/**
	 * Text far from black is read as a dark notification background; white text (distance ≈ 441.7)
	 * selects the dark layout.
	 */
	private boolean isDarkTheme() {
		int baseColor = Color.parseColor("#000000");
	    if (!isSimilarColor(baseColor, getNotificationTextColor())) 
	    {
	    	return true;
	    }
	    return false;
	}

	/**
	 * Rebuilds the whole notification on each call. photoId sets the play-button icon: tz_pause_yp
	 * is passed while playing and tz_play_yp while paused. FLAG_NO_CLEAR keeps the notification
	 * from being removed by a clear-all; tickerText is not applied.
	 */
	void showNotification(String tickerText, int id, int resId, int photoId,
			String title, String artist) {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(resId)
					.setContentTitle(title)
					.setContentText(artist);
		
		Notification notification = builder.build();
		
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notification.flags |= Notification.FLAG_INSISTENT;
		
		RemoteViews views = null;
		if (isDarkTheme()) {
			 views = new RemoteViews(getPackageName(),
				     R.layout.notification_play_dark);
		} else {
			 views = new RemoteViews(getPackageName(),
				     R.layout.notification_play_white);
		}
		 
		views.setTextViewText(R.id.tv_title, title);
		views.setTextViewText(R.id.tv_desc, artist);
		views.setImageViewResource(R.id.imageview_notification_play, photoId);

		// Tapping the notification body opens WelcomeActivity only when another app's task is on
		// top; otherwise the layout gets no click intent.
		if (!isAppForeground(this)) {
			Intent intent = new Intent(this, WelcomeActivity.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
					intent, 0);
			views.setOnClickPendingIntent(R.id.layout_notify, pendingIntent);
		}

		// The play/pause button sends ACTION_UPDATE_STATUS, which StatusReceiver handles as a
		// toggle. It shares request code 0 with the close button but has a different action, so
		// the two PendingIntents stay separate.
		Intent intentStart = new Intent();
		intentStart.setAction(ACTION_UPDATE_STATUS);
		if (url != null)
			intentStart.putExtra("url", url);
		PendingIntent pendingIntentStart = PendingIntent.getBroadcast(
				getBaseContext(), 0, intentStart, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.imageview_notification_play,
				pendingIntentStart);

		// Close sends ACTION_WIDGET_STOP, and the receiver answers it with stopPlayback, which
		// also stops the service.
		Intent intentStop = new Intent();
		intentStop.setAction(ACTION_WIDGET_STOP);
		if (url != null)
			intentStop.putExtra("url", url);
		PendingIntent pendingIntentStop = PendingIntent.getBroadcast(
				getBaseContext(), 0, intentStop, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.imageview_notification_close,
				pendingIntentStop);


		notification.contentView = views;
		
		// Send the notification.
		notificationManager.notify(id, notification);
	}
	private boolean isAppForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Reads the top activity of the most recent task and compares its package with this app's
		// package.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = cn.getPackageName();
		if(!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(getPackageName())) {
		 return true;
		}

		return false;
	}
	@Override
	public void onDestroy() {
		// 关闭通知
		if (notificationManager != null)
			notificationManager.cancel(NOTIFICATION_ID);

		if (timerTask != null) {
			timerTask.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}

		if (mediaPlayer != null) {
			stopPlayback();
			mediaPlayer.release();
		}

		unregisterReceiver(receiver);
	}

	private class StatusReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			String action = intent.getAction();
			if (ACTION_AUDIO_PLAY_ONE.equals(action)) { // 进度条子线程传递进度,进度条拖到某个位置
				// pos is a percentage; the target is duration·pos/100 in long arithmetic, so a
				// duration of 200000 ms with pos 25 seeks to 50000.
				int progress = intent.getExtras().getInt("pos");
				LogUtils.e("progress_sercice===" + progress);
				if (mediaPlayer != null) {
					mediaPlayer.seekTo(  mediaPlayer.getDuration() * progress / 100L);
				}
			} else if (ACTION_UPDATE_STATUS.equals(action)) { // 播放暂停状态更新
				if (mediaPlayer != null) {
					// The icon shows the action now available: after pausing it shows play, and
					// after resuming it shows pause.
					if (playing) {
						showNotification("掌上旺苍", NOTIFICATION_ID,
								R.drawable.ic_launcher_notification_small,
								R.drawable.tz_play_yp, title, artist);
						pausePlayback();
						playing = false;
						
					} else {
						showNotification("掌上旺苍", NOTIFICATION_ID,
								R.drawable.ic_launcher_notification_small,
								R.drawable.tz_pause_yp, title, artist);
						if (mediaPlayer != null) {
							mediaPlayer.start();
							playing = true;
						}

						// Resuming sends ACTION_WIDGET_START so listening screens can update;
						// pausePlayback sends the pause broadcast itself.
						Intent intentStart = new Intent();
						intentStart.setAction(ACTION_WIDGET_START);
						if (url != null)
							intentStart.putExtra("url", url);
						sendBroadcast(intentStart);
					}

				}
			} else if (ACTION_WIDGET_STOP.equals(action)) {
				stopPlayback();
			} else if(ACTION_SERVICE_PAUSE.equals(action)) {
				// Only pauses and never resumes, so nothing happens when playback is already
				// paused.
				if (playing) {
					playing = false;
					pausePlayback();
					showNotification("掌上旺苍", NOTIFICATION_ID,
							R.drawable.ic_launcher_notification_small,
							R.drawable.tz_play_yp, title, artist);
					Intent intentStart = new Intent();
					intentStart.setAction(ACTION_WIDGET_PAUSE);
					if (url != null)
						intentStart.putExtra("url", url);
					sendBroadcast(intentStart);
				}
				
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// When the service is restarted with no intent it returns 0 and leaves playback untouched.
		if (intent == null)
			return 0;

		int op = intent.getIntExtra("flag", -1);
		String newUrl = intent.getStringExtra("url");
		// title is overwritten on every start command, and the notification uses it.
		title = intent.getStringExtra("title");
		isLiving = intent.getIntExtra("isLiving", 0);
		
		LogUtils.e(isLiving + ":" + url + ":" + newUrl);
		// Non-live items compare through PageTracker.isSameUrl, and live items by exact equality.
		// Any changed URL starts playback and returns immediately, so, for example, flag 2 with a
		// new URL still plays.
		if(isLiving == 0) {
			if (url == null || !PageTracker.isSameUrl(url, newUrl)) {
				url = newUrl;
				playing = true;
				playUrl(url);
				return START_STICKY;
			}
		} else {
			if (url == null || !url.equals(newUrl)) {
				url = newUrl;
				playing = true;
				playUrl(url);
				return START_STICKY;
			}
		}
		
		switch (op) {
		case 4:
			playing = false;
			stopPlayback();
			break;
		case 1:
			// Resumes only when paused, but always refreshes the notification with the pause icon.
			if (mediaPlayer != null && playing == false) {
				mediaPlayer.start();
				playing = true;
			}
			showNotification("掌上旺苍", NOTIFICATION_ID,
					R.drawable.ic_launcher_notification_small,
					R.drawable.tz_pause_yp, title, artist);
			break;
		case 2:
			if (playing) {
				pausePlayback();
				showNotification("掌上旺苍", NOTIFICATION_ID,
						R.drawable.ic_launcher_notification_small,
						R.drawable.tz_play_yp, title, artist);
				playing = false;
			}
			break;
		case 3:
			// Unlike the receiver's percentage pos, this value is passed to seekTo unscaled.
			int progress = intent.getExtras().getInt("progress");
			mediaPlayer.seekTo(progress);
			break;

		default:
			break;
		}
		return super.onStartCommand(intent, flags, startId);

	}

	public void playUrl(String url) {
		// Order matters: listeners are installed first, then setDataSource resets the player and
		// sets the source, the timer starts, and prepareAsync runs last. Playback starts in
		// onPrepared. If prepareAsync throws, the service stops without posting a notification.
		preparePlayer();
		setDataSource(url);
		startProgressTimer();
		
		if(mediaPlayer != null) {
			try {
				mediaPlayer.prepareAsync();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				stopSelf();
				return;
			}
		}
		
		showNotification("测试", NOTIFICATION_ID,
				R.drawable.ic_launcher_notification_small,
				R.drawable.tz_pause_yp, title, artist);
	}
	private void setDataSource(String url){
		// reset returns the player to its idle state before a new source is set. Any failure to
		// set the source stops the service, and a URL rejected by ObjTool is skipped.
		if (ObjTool.isNotNull(url) ) {
			try {
				mediaPlayer.reset();
				dataUri = Uri.parse(url);
				mediaPlayer.setDataSource(getBaseContext(), dataUri);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				stopSelf();
			} catch (SecurityException e) {
				e.printStackTrace();
				stopSelf();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				stopSelf();
			} catch (IOException e) {
				e.printStackTrace();
				stopSelf();
			}
		}
	}
	
	// 暂停播放
	public void pausePlayback() {
		// Does not change playing; each caller updates that flag itself.
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			Intent intentStart = new Intent();
			intentStart.setAction(ACTION_WIDGET_PAUSE);
			if (url != null)
				intentStart.putExtra("url", url);
			sendBroadcast(intentStart);

		}

	}

	private void cancelNotification() {
		if (notificationManager != null)
			notificationManager.cancel(NOTIFICATION_ID);
	}

	public void stopPlayback() {
		if (mediaPlayer != null) {
			try {
				// Exceptions from stop or reset are ignored, so the notification cancel, the stop
				// broadcast and stopSelf still run.
				mediaPlayer.stop();
				mediaPlayer.reset();
			} catch (Exception e) {
			}
		}

		cancelNotification();
		Intent intentStop = new Intent();
		intentStop.setAction(ACTION_WIDGET_STOP);
		if (url != null) {
			intentStop.putExtra("url", url);
		}
		sendBroadcast(intentStop);
		// 停止音频服务
		stopSelf();
	}

	public void preparePlayer() {
		try {
			// The prepared and completion listeners are set again on each call, and the player
			// starts itself as soon as preparation ends.
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer(this);
				mediaPlayer.setScreenOnWhilePlaying(true);
			}

			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						
						@Override
						public void onPrepared(MediaPlayer mp) {
							// 设置了异步监听关键，播放准备完毕播放
							mp.start();
							playing = true;
						}
					});
			
			mediaPlayer.setOnCompletionListener(this);
		} catch (Exception e) {
			e.printStackTrace();
			playing = false;
			Toast.makeText(this, "不能播放", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			// pos -1 is the same signal onCompletion broadcasts when playback ends.
			intent.putExtra("pos", -1);
			if (url != null)
				intent.putExtra("url", url);
			intent.setAction(ACTION_AUDIO_PLAY);
			sendBroadcast(intent);
			

			stopSelf();
		}
	}

	// 开启进度条时间循环
	public void startProgressTimer() {
		// Cancels any earlier timer so only one progress loop runs per stream.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				try {
					// Runs on the timer thread every 50 ms. pos is current·100/duration, so 30000
					// ms of 120000 ms gives 25. An exception such as division by a zero duration
					// is caught and only printed.
					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						Intent intent = new Intent();
						intent.setAction(ACTION_AUDIO_PLAY);
						intent.putExtra(
								"pos",
								mediaPlayer.getCurrentPosition() * 100L
										/ mediaPlayer.getDuration());
						intent.putExtra("duration",
								mediaPlayer.getDuration());
						intent.putExtra("currentPostion",
								mediaPlayer.getCurrentPosition());
						if (url != null)
							intent.putExtra("url", url);
						sendBroadcast(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		timer.schedule(timerTask, 0, 50);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service is only started and never bound.
		return null;
	}

	/**
	 * These action strings must match exactly in the broadcasts that senders and listeners use.
	 */
	public static final String ACTION_AUDIO_PLAY_ONE = "com.cditv.audio_play_one";
	public static final String ACTION_AUDIO_PLAY = "com.cditv.audio_play";
	public static final String ACTION_WIDGET_START = "com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_START";
	public static final String ACTION_WIDGET_STOP = "com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_STOP";
	public static final String ACTION_SERVICE_PAUSE = "com.cditv.cando.AUDIO_SERVICE_PAUSE";
	/** 暂停 */
	public static final String ACTION_WIDGET_PAUSE = "com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_PAUSE";
	public static final String ACTION_UPDATE_STATUS = "com.cditv.cando.UPDATA_STATUS";

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Resets the player, signals the end with pos -1, removes the notification and stops the
		// service.
		mp.reset();
		Intent intent = new Intent();
		intent.putExtra("pos", -1);
		intent.setAction(ACTION_AUDIO_PLAY);
		if (url != null)
			intent.putExtra("url", url);
		sendBroadcast(intent);
		if (notificationManager != null)
			notificationManager.cancel(NOTIFICATION_ID);
		// 停止音频服务
		stopSelf();
	}
}
