/*
 * Tests the event shake rooms, room rules, the TV shake game, the channel-picker recognition and
 * the merchant web page, using PrizeJobsTest helpers for users, screens and popups. Before each
 * test, an accelerometer is added to the shadow SensorManager. shakePhone sends readings to every
 * registered listener. Results appear in popup windows, which the helpers poll while advancing the
 * main looper.
 */
package com.jalrirex.activity;

import static com.jalrirex.activity.PrizeJobsTest.next;
import static com.jalrirex.activity.PrizeJobsTest.popupView;
import static com.jalrirex.activity.PrizeJobsTest.start;
import static com.jalrirex.activity.PrizeJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvezo.app.R;
import com.garvezo.app.TestServer;
import com.jalrirex.activity.game.HuoDongShakeActivity;
import com.jalrirex.activity.game.ShakeActivity;
import com.jalrirex.activity.user.UserAwardActivity;
import com.jalrirex.api.Constants;
import com.jalrirex.model.TvInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** Event shake room, room rules, TV shake game, web pages; paid rooms, password, 8 s, code 25000. */
@RunWith(RobolectricTestRunner.class)
public class ShakeJobsTest {

	private final Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

	private SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	@Before
	public void addAccelerometer() {
		// Added before each test so the screens built afterwards find an accelerometer to listen
		// on.
		shadowOf(sensors()).addSensor(sensor);
		// every sound the screens play is a 0.3 s clip to the player stand-in
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
	}

	/** One strong movement of the phone, as the accelerometer reports it. */
	private void shakePhone() throws InterruptedException {
		// Sends three readings (x 0, 300, 0 with y at half of x) 120 ms apart, so each jump is
		// large and the readings are spaced in time.
		for (float x : new float[] { 0, 300, 0 }) {
			Thread.sleep(120);
			shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
					.setValues(new float[] { x, x / 2, 9.8f }).build());
		}
	}

	private static boolean popupShowing() {
		android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p != null && p.isShowing();
	}

	/** Shakes are ignored while a sound (the room's intro) plays: shake again until a result shows. */
	private void shakeUntilResult() throws Exception {
		// Up to 8 rounds; each round shakes and then waits up to 30 × (100 ms looper idle + 20 ms
		// sleep). The loop stops as soon as any popup shows, so an earlier popup must be closed
		// first.
		for (int i = 0; i < 8 && !popupShowing(); i++) {
			shakePhone();
			for (int t = 0; t < 30 && !popupShowing(); t++) {
				// Idling advances Robolectric's main-looper clock, so delayed posts and the 0.3 s
				// sounds finish without real waiting.
				org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
				Thread.sleep(20);
			}
		}
		assertTrue(popupShowing());
	}

	private static String popupText(int id) {
		return ((TextView) popupView(id)).getText().toString();
	}

	private static boolean popupShows(String s) {
		android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Searches the title and content texts together; the latest popup must contain both ids,
		// or the lookup throws.
		return p != null && p.isShowing() && (popupText(R.id.title) + popupText(R.id.content)).contains(s);
	}

	@Test
	public void shakeInAFreeRoomDrawsAndShowsTheResult() throws Exception {
		PrizeJobsTest.newUser();
		HuoDongShakeActivity room = start(HuoDongShakeActivity.class, new Intent().putExtra("roomId", "1"));
		// Room 1 needs no password; the new user's shown gold of "0" means the room has loaded the
		// balance.
		TestServer.waitFor(() -> text(room, R.id.room_name).equals("周末摇大奖") && text(room, R.id.textView_my_gold).equals("0"));
		shakeUntilResult();
		// After the draw, the shown gold matches the server balance.
		assertEquals(String.valueOf(PrizeJobsTest.gold()), text(room, R.id.textView_my_gold));
	}

	@Test
	public void roomRulesShowTheRoomText() throws Exception {
		PrizeJobsTest.newUser();
		HuoDongShakeActivity room = start(HuoDongShakeActivity.class, new Intent().putExtra("roomId", "1"));
		TestServer.waitFor(() -> text(room, R.id.room_name).equals("周末摇大奖"));
		room.findViewById(R.id.room_rules).performClick();
		NXFJGZActivity rules = start(NXFJGZActivity.class, next(room, NXFJGZActivity.class));
		assertTrue(text(rules, R.id.context).contains("每次摇一摇可能获得橙子或奖品"));
	}

	@Test
	public void roomPasswordThenPaidShakeNeedsGold() throws Exception {
		PrizeJobsTest.newUser();
		HuoDongShakeActivity room = start(HuoDongShakeActivity.class, new Intent().putExtra("roomId", "2"));
		// Room 2 first asks for a code; "1234" is rejected with a toast, and "8888" leads to the
		// 5-gold cost notice, which the left button accepts.
		TestServer.waitFor(() -> popupShows("验证码"));
		((EditText) popupView(R.id.input)).setText("1234");
		popupView(R.id.botton_left).performClick();
		TestServer.waitFor(() -> "验证出错,请重新输入！".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) popupView(R.id.input)).setText("8888");
		popupView(R.id.botton_left).performClick();
		TestServer.waitFor(() -> popupShows("每次摇奖将消耗5个橙子"));
		popupView(R.id.botton_left).performClick();
		shakeUntilResult();
		// The user has no gold, so the paid draw is refused and the balance stays 0.
		assertTrue(popupShows("橙子不足"));
		assertEquals(0, PrizeJobsTest.gold());
		popupView(R.id.botton_ok).performClick();
		shakeUntilResult(); // within 8 s of the failed draw
		assertTrue(popupShows("摇得太快了"));
		// The too-fast message uses the content field, which must be visible.
		assertTrue(popupView(R.id.content).isShown());
	}

	@Test
	public void oneDrawPerEightSeconds() throws Exception {
		PrizeJobsTest.newUser();
		HuoDongShakeActivity room = start(HuoDongShakeActivity.class, new Intent().putExtra("roomId", "1"));
		TestServer.waitFor(() -> text(room, R.id.room_name).equals("周末摇大奖") && text(room, R.id.textView_my_gold).equals("0"));
		shakeUntilResult();
		popupView(R.id.botton_left).performClick();
		// Waits for the first result to close; otherwise shakeUntilResult would see it still
		// showing and not shake at all.
		TestServer.waitFor(() -> !shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		shakeUntilResult(); // well within 8 s of the first draw
		assertTrue(popupShows("摇得太快了"));
	}

	private static TvInfo channel(String id) {
		TvInfo tv = new TvInfo();
		tv.setFc_id(id);
		// Id "1" gets one channel name, and every other id gets the other.
		tv.setFc_name(id.equals("1") ? "综合频道" : "公共频道");
		return tv;
	}

	@Test
	public void tvShakeGameFromGameActivity() throws Exception {
		PrizeJobsTest.newUser();
		ShakeActivity game = start(ShakeActivity.class, new Intent().putExtra("tvInfo", channel("1")).putExtra("title", "摇橙乐"));
		// A non-empty notice shows that the channel's game data has loaded before shaking.
		TestServer.waitFor(() -> !text(game, R.id.notice).isEmpty());
		shakeUntilResult();
		TestServer.waitFor(() -> text(game, R.id.textView_my_gold).equals(String.valueOf(PrizeJobsTest.gold())));
	}

	@Test
	public void gameNotStartedOffersMyPrizes() throws Exception {
		PrizeJobsTest.newUser();
		ShakeActivity game = start(ShakeActivity.class, new Intent().putExtra("tvInfo", channel("2")).putExtra("title", "摇橙乐"));
		shakePhone();
		TestServer.waitFor(() -> popupShows("游戏还未开始"));
		// The not-started popup offers My prizes on its right button.
		assertEquals("去橙掌柜", popupText(R.id.botton_right));
		popupView(R.id.botton_right).performClick();
		next(game, UserAwardActivity.class);
	}

	@Test
	public void shakeWithTheChannelPickerUpRecognisesTheProgramme() throws Exception {
		PrizeJobsTest.newUser();
		// With no tvInfo extra, the screen opens the channel picker instead of a game.
		ShakeActivity game = start(ShakeActivity.class, new Intent().putExtra("title", "摇橙乐"));
		TestServer.waitFor(ShakeJobsTest::popupShowing); // the channel picker drops down with its prompt
		assertEquals("摇一摇，可识别听到的节目", popupText(R.id.tv_notice1));
		shakePhone(); // the microphone hears nothing
		// The first shake finds no recording content, so the picker reports nothing recognised.
		TestServer.waitFor(() -> popupText(R.id.tv_notice2).startsWith("没有识别到相关内容"));
		shakePhone();
		File heard = new File(Constants.tvShakeDir + "test.amr"); // the recorder writes no audio here
		heard.getParentFile().mkdirs();
		// Writes a file starting with the AMR header at tvShakeDir/test.amr, which the recognition
		// then reads and answers with a programme that opens the video screen.
		Files.write(heard.toPath(), "#!AMR\n<programme sound>".getBytes("UTF-8"));
		TestServer.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		assertNotNull(next(game, VideoDBActivity.class).getStringExtra("conID"));
	}

	@Test
	public void leavingWhileTheProgrammeIsHeardEndsTheRecognition() throws Exception {
		PrizeJobsTest.newUser();
		// The controller is kept so the lifecycle can be driven by hand during listening.
		ActivityController<ShakeActivity> c = Robolectric.buildActivity(ShakeActivity.class, new Intent().putExtra("title", "摇橙乐")).setup();
		TestServer.waitFor(ShakeJobsTest::popupShowing);
		shakePhone();
		File heard = new File(Constants.tvShakeDir + "test.amr");
		heard.getParentFile().mkdirs();
		Files.write(heard.toPath(), "#!AMR\n<programme sound>".getBytes("UTF-8"));
		c.pause().stop().destroy(); // within the 5 s of listening
		try {
			// 150 × 100 ms gives 15 s of looper time, well past the listening window, for any late
			// callback to fire.
			for (int t = 0; t < 150; t++) {
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
				Thread.sleep(20);
			}
			// After destroy, no sensor listener may remain and no screen may have been started.
			assertTrue(shadowOf(sensors()).getListeners().isEmpty());
			assertNull(shadowOf(c.get()).peekNextStartedActivity());
		} finally {
			// Removed so no later test finds a recording already present.
			heard.delete();
		}
	}

	@Test
	public void merchantSignUpPageFromTheMenu() throws Exception {
		PrizeJobsTest.newUser();
		ShakeActivity game = start(ShakeActivity.class, new Intent().putExtra("tvInfo", channel("1")).putExtra("title", "摇橙乐"));
		game.findViewById(R.id.headRight).performClick();
		// headRight opens a menu popup whose first item is the merchant sign-up page.
		ListView items = (ListView) popupView(R.id.con_listview);
		items.performItemClick(null, 0, 0);
		Intent web = next(game, WebInnerOpenActivity.class);
		assertTrue(web.getStringExtra("webUrl").startsWith(TestServer.get().getBase() + "/index.php?m=formguide"));
		assertEquals("商家加入", web.getStringExtra("title"));
	}
}
