/*
 * Background service that polls the reminder list from YueManager every 80 seconds and raises a
 * status-bar notification for each entry starting within the next three minutes. The polling
 * Runnable and the notifications both run on one Handler created in onCreate, which schedules the
 * first check. Each check reschedules itself, and onDestroy removes the pending one. Handled
 * entries are marked through YueManager and removed from the returned list.
 */
package com.jalrirex.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.jalrirex.activity.VideoZBActivity;
import com.jalrirex.logic.yue.YueManager;
import com.jalrirex.model.YueStruct;
import com.ocean.util.ObjTool;
import com.garvezo.app.R;

import java.util.ArrayList;

public class YueRemindService extends Service {

	NotificationManager notificationManager = null;

	private Handler handler;
	private final int checkIntervalMs = 80000;
	private final int remindMessageWhat = 22;

	@Override
	public IBinder onBind(Intent intent) {

		// Returns null, so the service cannot be bound and runs only when started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// Created on the thread running onCreate, so both the reminder messages and checkTask run
		// on that thread's looper.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case remindMessageWhat:
					YueStruct ys = (YueStruct) msg.obj;
					showNotification(ys);
					break;
				}
			};
		};
		handler.postDelayed(checkTask, checkIntervalMs);
	}

	private Runnable checkTask = new Runnable() {
		@Override
		public void run() {

			ArrayList<YueStruct> yueList = YueManager.getYueList();
			YueStruct yueStruct;
			if (ObjTool.isNotNull(yueList)) {
				long sys = System.currentTimeMillis();
				for (int i = 0; i < yueList.size(); i++) {
					yueStruct = yueList.get(i);
					// remind three minutes before the start
					if (yueStruct.timeStamp - sys < 1000l * 60 * 3) {
						if (yueStruct.timeStamp >= sys) {
							handler.sendMessage(handler.obtainMessage(
									remindMessageWhat, yueStruct));
						}
						System.out.println("++++++++++++++提醒预约"
								+ yueStruct.catName);
						YueManager.markReminded(yueStruct);
						yueList.remove(i);
						// Steps back so the element shifted into slot i by the removal is not
						// skipped.
						i--;
					}
				}
			}
			handler.postDelayed(checkTask, checkIntervalMs);
		}
	};

	@Override
	public void onDestroy() {
		handler.removeCallbacks(checkTask);
		super.onDestroy();
	}

	/**
	 * Starts at 50 and grows by one per notification. Being static, it keeps counting across
	 * service instances in the same process.
	 */
	private static int notifyId = 50;

	private int showNotification(YueStruct data) {

		System.out.println("------------initNotification----------------NOFIFY_ID:"
				+ notifyId);
		Notification mNotification = new Notification();
		// 设置状态栏中的小图片
		mNotification.icon = R.drawable.ic_launcher;

		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		// 通知提示音
		mNotification.defaults |= Notification.DEFAULT_SOUND;

		Intent intent = new Intent(this, VideoZBActivity.class);
		intent.putExtra("catID", data.catID);
		intent.putExtra("conID", data.conID);
		intent.putExtra("wAct", "直播预约");

		// Using notifyId as the request code gives each reminder its own PendingIntent, so
		// FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier one.
		PendingIntent contentIntent = PendingIntent.getActivity(this, notifyId,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		mNotification.setLatestEventInfo(this, "点击观看", data.catName
				+ "   还有3分钟就要开始了", contentIntent);

		notificationManager.notify(notifyId, mNotification);
		notifyId++;
		// Returns the id the next notification will use, not the one just shown.
		return notifyId;
	}

}
