/*
 * Receives JPush broadcasts, logs each one with its extras, and acts only when the user opens a
 * notification. In that case the notification's JSON extra and alert text are turned into an
 * ActionMenuStruct. If HomeActivity reports itself in the foreground, the action is opened at once
 * through Navigator. Otherwise it is parked in PendingNotice and WelcomeActivity is started.
 * Registration ids, custom messages and received notifications are only logged.
 */
package com.jalrirex.push;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.jalrirex.activity.WelcomeActivity;
import com.jalrirex.activity.home.HomeActivity;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.util.push.PendingNotice;
import com.jalrirex.model.ActionMenuStruct;
import com.jalrirex.protollib.util.MATool;
import com.ocean.util.LogUtils;
import com.ocean.util.TranTool;
import com.garvezo.app.CustomApplication;

import org.json.JSONObject;

import java.util.List;
import java.util.Set;

public class CustomPushReceiver extends BroadcastReceiver {
	private static final String LOG_TAG = "My_Cdtv_Receiver";

	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();
		LogUtils.e("onReceive - " + intent.getAction() + ", extras: "
				+ dumpExtras(bundle));

		// Each branch compares the action string; the registration, message and received branches
		// read a value from the extras only to log it.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle
					.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			LogUtils.d("接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			LogUtils.d("接收到推送下来的自定义消息: "
					+ bundle.getString(JPushInterface.EXTRA_MESSAGE));

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			LogUtils.d("接收到推送下来的通知");
			int notifactionId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			LogUtils.d("接收到推送下来的通知的ID: " + notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {

			LogUtils.d("用户点击打开了通知");
			// No activity yet when the push itself started the process: the receiver's context then.
			handleNotificationOpened(CustomApplication.currentActivity != null ? CustomApplication.currentActivity : context, bundle);

		} else {
			LogUtils.d("Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * The notification id is stored as an int, so it is read with getInt. Every other key is read
	 * with getString, which yields null for any value that is not a String.
	 */
	private static String dumpExtras(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		Set<String> keys = bundle.keySet();
		for (String key : keys) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		// The text is logged here and also returned for the caller's own log line, so each
		// broadcast logs its extras twice.
		LogUtils.d(LOG_TAG + ":" + sb.toString());
		return sb.toString();
	}

	private void handleNotificationOpened(Context context, Bundle bundle) {
		// A missing extra makes the JSONObject constructor below throw, which lands in the catch,
		// so no action is opened.
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		try {
			LogUtils.d(extras);
			// The open is reported before parsing, so it is sent even when the extras fail to
			// parse.
			JPushInterface.reportNotificationOpened(context,
					bundle.getString(JPushInterface.EXTRA_MSG_ID));
			JSONObject jo = new JSONObject(extras);
			ActionMenuStruct ps = new ActionMenuStruct();
			// optString returns an empty string for keys absent from the JSON, so type, value and
			// icon are never null.
			ps.setType(jo.optString("type"));
			ps.setValue(jo.optString("value"));
			ps.setIcon(jo.optString("icon"));
			String str = bundle.getString(JPushInterface.EXTRA_ALERT);
			ps.setTitle(str);
			LogUtils.e("++++++++++++isRunningForeground(context):"
					+ isAppForeground(context)+"_____________isEnter:"+HomeActivity.isInForeground);
			if(HomeActivity.isInForeground){
				Navigator.openPushAction(context, "garvezo",ps);
			} else {
				// the app is not running: keep the action until the welcome screen has started
				Bundle b = new Bundle();
				PendingNotice.setPending(ps);
				TranTool.toPushAct(context, WelcomeActivity.class, b);
			}

		} catch (Exception e) {
			// Any exception, such as unparsable extras, is only reported through MATool, and no
			// action runs.
			MATool.getInstance().sendErrorLog("CustomPushReceiver",
					e.getMessage());
		}
	}

	/**
	 * Reads the top activity of the most recent task and compares its package with this app's. Its
	 * result feeds only the log line above; the branch uses HomeActivity.isInForeground.
	 */
	private boolean isAppForeground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks.isEmpty()) {
			return false;
		}
		ComponentName cn = tasks.get(0).topActivity;
		String currentPackageName = cn.getPackageName();
		if (!TextUtils.isEmpty(currentPackageName)
				&& currentPackageName.equals(context.getPackageName())) {
			return true;
		}
		return false;
	}
}
