/*
 * Tests the push and reservation paths. A JPush "opened" broadcast leads to WelcomeActivity, then
 * HomeActivity, then the headline tab, then the video page. PendingNotice carries the push between
 * these screens and is emptied when it is used. Reservations arrive by push or through
 * YueManager.addYue, appear in two list screens, and drive YueRemindService. The reminder tests
 * advance the main looper's clock instead of waiting. Static state (current activity, Home's
 * foreground flag, the pending notice, login) is reset before each test and partly again after it,
 * so one test's leftovers can't change the next.
 */
package com.jalrirex.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;
import com.garvezo.app.TestServer;
import com.jalrirex.activity.VideoDBActivity;
import com.jalrirex.activity.VideoZBActivity;
import com.jalrirex.activity.WelcomeActivity;
import com.jalrirex.activity.home.HeadlineActivity;
import com.jalrirex.activity.home.HomeActivity;
import com.jalrirex.logic.yue.YueManager;
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.YueStruct;
import com.jalrirex.util.push.PendingNotice;
import com.jalrirex.util.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;

/** A tapped push, reserving a programme, the reservation lists, the reminder; rule: reminder timing. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void freshProcess() {
		TestServer.get();
		CustomApplication.currentActivity = null;
		HomeActivity.isInForeground = false;
		PendingNotice.clearNotice();
		com.jalrirex.util.user.UserManager.logout();
	}

	@After
	public void logout() {
		UserManager.logout();
		HomeActivity.isInForeground = false;
	}

	/** What JPush's service broadcasts when the user taps its notification. */
	private void tapPush(String type, String value, String alert) {
		// Category and package are both the app's own, so only the app's receiver gets the
		// broadcast. The extra is JSON with type and value, and value holds fields split by ";;",
		// e.g. "33;;2001" whose second field 2001 later becomes conID.
		Intent tapped = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
				.setPackage(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"" + type + "\",\"value\":\"" + value + "\"}")
				.putExtra(JPushInterface.EXTRA_ALERT, alert).putExtra(JPushInterface.EXTRA_MSG_ID, "m1");
		app.sendBroadcast(tapped);
		// Runs the receiver and anything it posts before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String at(long millis) {
		// Formats in the default time zone, matching what is stored as YueStruct.time and what the
		// push's time field carries.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	@Test
	public void aTappedPushStartsTheAppWhichOpensItOnTheHeadlines() throws Exception {
		tapPush("vod", "33;;2001", "旺苍新闻 11月14日");
		Intent welcome = shadowOf(app).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
		assertEquals("vod", PendingNotice.getNotice().getType());

		Activity started = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
		Intent[] next = new Intent[1];
		TestServer.waitFor(() -> (next[0] = shadowOf(started).getNextStartedActivity()) != null);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
		// The headline tab's content intent is read from its tab spec and started as a standalone
		// activity.
		Intent headline = shadowOf(shadowOf(home.getTabHost()).getSpecByTag("TOU_TIAO_ACTIVITY")).getContentAsIntent();
		assertEquals(HeadlineActivity.class.getName(), headline.getComponent().getClassName());
		Activity tab = Robolectric.buildActivity(HeadlineActivity.class, headline).setup().get();
		TestServer.waitFor(() -> (next[0] = shadowOf(tab).getNextStartedActivity()) != null
				&& VideoDBActivity.class.getName().equals(next[0].getComponent().getClassName()));
		assertEquals("2001", next[0].getStringExtra("conID"));
		assertEquals("PUSH推送", next[0].getStringExtra("push_flag"));
		assertNull(PendingNotice.getNotice());
	}

	@Test
	public void aReservationPushedWhileHomeIsInFrontIsKeptAndWatched() throws Exception {
		// Home is set up first so that the push arrives while it is in front.
		Robolectric.buildActivity(HomeActivity.class).setup();
		// Two hours ahead keeps the start time in the future and outside the three-minute reminder
		// window.
		String time = at(System.currentTimeMillis() + TimeUnit.HOURS.toMillis(2));
		tapPush("yue", "旺苍新闻联播;;30;;1301;;" + time, "今晚预约");
		assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
		List<YueStruct> all = YueManager.getAll();
		assertEquals(1, all.size());
		assertEquals(time, all.get(0).time);
		// A successful reservation also starts the reminder service.
		assertEquals(YueRemindService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// "明晚" is not in yyyy-MM-dd HH:mm:ss form, so the reservation is refused and the list
		// stays at one entry.
		tapPush("yue", "旺苍新闻联播;;30;;1302;;明晚", "预约");
		assertEquals("预约失败", ShadowToast.getTextOfLatestToast());
		assertEquals(1, YueManager.getAll().size());
	}

	/**
	 * Writes a reservation straight through YueManager without a push; time and timeStamp come
	 * from the same millis, so they always agree.
	 */
	private void reserve(String name, String conID, long startMillis) throws Exception {
		YueStruct y = new YueStruct();
		y.catID = "30";
		y.conID = conID;
		y.pdName = y.catName = name;
		y.time = at(startMillis);
		y.timeStamp = startMillis;
		YueManager.addYue(y);
	}

	private static void confirm() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Accepts the most recent dialog, then idles so its handler has run before the caller
		// asserts.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bothReservationListsShowDeleteOneAndClear() throws Exception {
		// Two screens with the same simple name in different packages; both go through the same
		// steps.
		Class<?>[] screens = { com.jalrirex.activity.UserYueActivity.class, com.jalrirex.activity.user.UserYueActivity.class };
		Activity guest = Robolectric.buildActivity(com.jalrirex.activity.UserYueActivity.class).setup().get();
		// As a guest the first screen only shows a toast and starts the login screen; a user is
		// saved after that.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(guest).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));
		UserInfo user = new UserInfo();
		// nanoTime keeps the auth value different on every run.
		user.setAuth("yue-" + System.nanoTime());
		UserManager.saveUser(user);
		for (Class<?> screen : screens) {
			long now = System.currentTimeMillis();
			// Each pass starts empty because the previous pass cleared everything. The 1-hour
			// entry is row 0 and the 2-hour entry row 1, so deleting row 0 leaves the midday
			// entry.
			reserve("早间新闻", "1", now + 3600000);
			reserve("午间新闻", "2", now + 7200000);
			Activity list = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
			ListView rows = (ListView) list.findViewById(R.id.bill_list_lv);
			assertEquals(2, rows.getAdapter().getCount());
			// Calls the long-click listener directly with a null view, which is enough for the
			// screen to ask for confirmation.
			rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
			confirm();
			assertEquals(1, rows.getAdapter().getCount());
			assertEquals("午间新闻", YueManager.getAll().get(0).pdName);
			list.findViewById(R.id.headRight).performClick();
			confirm();
			assertEquals(0, rows.getAdapter().getCount());
			assertTrue(YueManager.getAll().isEmpty());
		}
	}

	@Test
	public void theReminderServiceNotifiesThreeMinutesBeforeTheStartOnlyOnce() throws Exception {
		long now = System.currentTimeMillis();
		// Two minutes ahead falls inside the three-minute window. The entry 30 minutes ahead does
		// not, so only one notice is expected.
		reserve("旺苍新闻联播", "1301", now + TimeUnit.MINUTES.toMillis(2));
		reserve("米仓古道", "2101", now + TimeUnit.MINUTES.toMillis(30));
		ServiceController<YueRemindService> service = Robolectric.buildService(YueRemindService.class).create();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		shadowOf(Looper.getMainLooper()).idleFor(79, TimeUnit.SECONDS);
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
		// No notice at 79 s and exactly one at 81 s, so the first notice comes between those two
		// marks of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		// Android shows a notification without a channel (and takes its PendingIntent without a mutability flag) only from an app targeting below 26
		assertTrue(n.getChannelId() != null || app.getApplicationInfo().targetSdkVersion < android.os.Build.VERSION_CODES.O);
		Intent watch = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(VideoZBActivity.class.getName(), watch.getComponent().getClassName());
		assertEquals("1301", watch.getStringExtra("conID"));
		// Only one entry is left in the list that the reminder uses.
		assertEquals(1, YueManager.getYueList().size());

		// 160 more seconds goes past the programme's start, and still only one notification
		// exists, so the reminder never repeats.
		shadowOf(Looper.getMainLooper()).idleFor(160, TimeUnit.SECONDS);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		// Destroying the service stops its scheduled work so it can't post into later tests.
		service.destroy();
	}

	@Test
	public void noReminderForAProgrammeThatHasStarted() throws Exception {
		// Starts one hour in the past. Idling 81 s, the mark at which the other test already saw
		// its notice, must post nothing.
		reserve("早间新闻", "1", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1));
		ServiceController<YueRemindService> service = Robolectric.buildService(YueRemindService.class).create();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		shadowOf(Looper.getMainLooper()).idleFor(81, TimeUnit.SECONDS);
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
		service.destroy();
	}
}
