/*
 * Tests the on-demand audio screen and the live radio screen with the background play service.
 * Each screen's service-start intent is taken from Robolectric's queue of started services,
 * because Robolectric records these starts instead of running them. The test then delivers that
 * intent by hand to an AudioPlayService it builds itself. Checks then read the posted notification
 * and the service's private mediaPlayer field, so player state, notification and the screen's play
 * button can be compared. The task list set in appInFront must be in place before any screen
 * starts.
 */
package com.jalrirex.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.garvezo.app.R;
import com.garvezo.app.TestServer;
import com.jalrirex.activity.AudioActivity;
import com.jalrirex.activity.AudioLivingBroadcastActivity;
import com.jalrirex.activity.AudioPlayService;
import com.jalrirex.model.LiveItemStruct;
import com.jalrirex.video.VideoJobsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/** On-demand audio and live radio in the background service with its notification. */
@RunWith(RobolectricTestRunner.class)
public class AudioJobsTest {

	/**
	 * The Robolectric application: every system service is fetched from it, and its shadow holds
	 * the queue of started services that the tests read.
	 */
	private final android.app.Application app = RuntimeEnvironment.getApplication();

	/** Android's task list: this app in front (the service looks at the top task). */
	@Before
	public void appInFront() {
		TestServer.get();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, AudioActivity.class);
		// A single task with AudioActivity as its top activity is what ActivityManager reports to
		// the service for the whole test.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(java.util.Collections.singletonList(task));
	}

	/** Android delivers the started service's commands. */
	static AudioPlayService deliver(ServiceController<AudioPlayService> service, Intent command) {
		// Flags 0 and start id 1. Later commands go through the same controller, so they reach the
		// same service instance and the same player.
		return service.withIntent(command).startCommand(0, 1).get();
	}

	static Notification shown(Context app) {
		// Looks up the notification posted under this fixed id. It is null if the service posted
		// none there, and callers then fail when they read its extras.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(987654321);
	}

	@Test
	public void audioPlaysInTheServiceWithItsNotification() throws Exception {
		// catID and conID are the extras AudioActivity reads; conID 1602 is why the requested url
		// must end in /static/sound/1602.mp3.
		Intent intent = new Intent().putExtra("catID", "50").putExtra("conID", "1602").putExtra("title", "非遗");
		AudioActivity audio = Robolectric.buildActivity(AudioActivity.class, intent).setup().get();
		Intent[] command = new Intent[1];
		// The one-slot array lets the lambda store the intent. The screen sends its start only
		// after loading, so the queue is polled through waitFor.
		TestServer.waitFor(() -> (command[0] = shadowOf(app).getNextStartedService()) != null);
		assertTrue(command[0].getStringExtra("url").endsWith("/static/sound/1602.mp3"));
		ServiceController<AudioPlayService> controller = Robolectric.buildService(AudioPlayService.class).create();
		AudioPlayService service = deliver(controller, command[0]);
		Notification n = shown(app);
		// The expected title differs from the "title" extra given to the activity, so the
		// notification's title comes from the loaded item.
		assertEquals("广播：说说旺苍端公戏", n.extras.getString(Notification.EXTRA_TITLE));
		assertTrue((n.flags & Notification.FLAG_NO_CLEAR) != 0);
		// Reflection reaches the private field by name; renaming mediaPlayer in the service breaks
		// this line.
		io.vov.vitamio.MediaPlayer player = ReflectionHelpers.getField(service, "mediaPlayer");
		TestServer.waitFor(() -> player.isPlaying() && audio.findViewById(R.id.play).isSelected());
		// the notification's play/pause button
		app.sendBroadcast(new Intent(AudioPlayService.ACTION_UPDATE_STATUS).putExtra("url", command[0].getStringExtra("url")));
		// Sending the playing item's url with ACTION_UPDATE_STATUS toggles it, so both the player
		// and the play button must drop to paused.
		TestServer.waitFor(() -> !player.isPlaying() && !audio.findViewById(R.id.play).isSelected());
	}

	@Test
	public void liveRadioPlaysTheChannelStreamAndPauses() throws Exception {
		// Reuses the intent that the video tests build for a named channel, so the radio screen
		// gets the same LiveItemStruct the channel list would pass.
		Intent intent = VideoJobsTest.channelIntent("旺苍之声 FM97.5");
		LiveItemStruct fm = (LiveItemStruct) intent.getSerializableExtra("liStruct");
		assertEquals(AudioLivingBroadcastActivity.class.getName(), intent.getComponent().getClassName());
		AudioLivingBroadcastActivity radio = Robolectric.buildActivity(AudioLivingBroadcastActivity.class, intent).setup().get();
		Intent play = shadowOf(app).getNextStartedService();
		assertEquals(fm.getAndroid_url(), play.getStringExtra("url"));
		// An isLiving value of 1 marks the command as a live stream; the default 0 would mean the
		// extra was missing.
		assertEquals(1, play.getIntExtra("isLiving", 0));
		ServiceController<AudioPlayService> controller = Robolectric.buildService(AudioPlayService.class).create();
		AudioPlayService service = deliver(controller, play);
		io.vov.vitamio.MediaPlayer player = ReflectionHelpers.getField(service, "mediaPlayer");
		TestServer.waitFor(player::isPlaying);
		assertEquals(fm.getTitle(), shown(app).extras.getString(Notification.EXTRA_TITLE));
		// A second tap on play sends a new service start instead of acting on the player directly.
		radio.findViewById(R.id.play).performClick();
		Intent pause = shadowOf(app).getNextStartedService();
		assertEquals(2, pause.getIntExtra("flag", 0));
		// Delivered to the same controller. The asserts after it need no waiting, so the pause
		// takes effect within the command.
		deliver(controller, pause);
		assertTrue(!player.isPlaying());
		assertTrue(!radio.findViewById(R.id.play).isSelected());
	}
}
