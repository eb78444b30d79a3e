/*
 * Covers the video features against the test server: the video tab's live channels and on-demand
 * categories, on-demand series playback with bookmark and history, the live player with its
 * detail, share and cast popups, the programme guide, catch-up playback with seeking, and a second
 * live player. Most tests go Welcome, Home, video tab, channel tap, player, using the public
 * static helpers that VideoRulesTest also imports. Players first show a non-Wi-Fi confirm, so
 * confirmNotWifi must come right after a player is built. noonToday sets the server-time offset
 * that programme and catch-up times are checked against.
 */
package com.jalrirex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.garvezo.app.R;
import com.garvezo.app.TestServer;
import com.jalrirex.activity.LivePlayBillListActivity;
import com.jalrirex.activity.VideoDBActivity;
import com.jalrirex.activity.VideoHuiFangActivity;
import com.jalrirex.activity.VideoZBActivity;
import com.jalrirex.activity.WelcomeActivity;
import com.jalrirex.activity.ZhuanTiSmallActivity;
import com.jalrirex.activity.home.HomeActivity;
import com.jalrirex.activity.home.VideoLiveActivity;
import com.jalrirex.helper.history.PlayLogHelper;
import com.jalrirex.model.LiveItemStruct;
import com.jalrirex.util.time.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The video tab, on-demand video, live TV, the programme guide and catch-up. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

	@org.junit.Before
	public void server() {
		TestServer.get();
	}

	/** From the start: Welcome opens Home, whose "视频" tab intent is started. */
	public static Intent videoTabIntent() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		final Intent[] next = new Intent[1];
		TestServer.waitFor(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
		// Reads the content intent of the tab whose tag is SHI_PIN_ACTIVITY, ready to build the
		// video tab's activity with it.
		return shadowOf(shadowOf(home.getTabHost()).getSpecByTag("SHI_PIN_ACTIVITY")).getContentAsIntent();
	}

	/**
	 * Depth-first: a view's own text comes before its children's, and children are visited in
	 * index order. Buttons and other TextView subclasses count too.
	 */
	static void texts(View v, List<String> out) {
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		texts(v, out);
		return out;
	}

	/** Presses OK on the non-Wi-Fi confirm (Robolectric's network is mobile). */
	public static void confirmNotWifi() {
		// Throws a NullPointerException if no dialog has been shown since the last reset.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
	}

	/**
	 * Waits until the activity has started another one and returns that intent.
	 */
	static Intent next(Activity a) throws Exception {
		final Intent[] next = new Intent[1];
		TestServer.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	/**
	 * The LiveItemStruct the video tab put in the tapped channel's intent.
	 */
	public static LiveItemStruct channel(String title) throws Exception {
		return (LiveItemStruct) channelIntent(title).getSerializableExtra("liStruct");
	}

	/** Taps a live channel of the video tab (groups served for catid 31); the intent it starts. */
	public static Intent channelIntent(String title) throws Exception {
		VideoLiveActivity tab = Robolectric.buildActivity(VideoLiveActivity.class, videoTabIntent()).setup().get();
		ViewGroup live = tab.findViewById(R.id.zhibo_layout);
		TestServer.waitFor(() -> live.getChildCount() > 0);
		for (int g = 0; g < live.getChildCount(); g++) {
			ViewGroup rows = live.getChildAt(g).findViewById(R.id.zb_channels);
			for (int i = 0; i < rows.getChildCount(); i++) {
				// contains on the list matches a whole text exactly, so a title that is only part
				// of a row's text does not match.
				if (texts(rows.getChildAt(i)).contains(title)) {
					rows.getChildAt(i).performClick();
					return next(tab);
				}
			}
		}
		// No row of any group carried the title; the message names it.
		throw new AssertionError(title);
	}

	@Test
	public void videoTabShowsLiveChannelsAndVodCategories() throws Exception {
		VideoLiveActivity tab = Robolectric.buildActivity(VideoLiveActivity.class, videoTabIntent()).setup().get();
		ViewGroup live = tab.findViewById(R.id.zhibo_layout);
		ViewGroup vod = tab.findViewById(R.id.dianbo_layout);
		// Two live groups and two children under the on-demand layout; the second child is the
		// category grid.
		TestServer.waitFor(() -> live.getChildCount() == 2 && vod.getChildCount() == 2);
		assertTrue(texts(live).containsAll(java.util.Arrays.asList("电视直播", "旺苍综合", "旺苍公共", "广播直播", "旺苍之声 FM97.5")));
		GridView grid = (GridView) vod.getChildAt(1);
		// Grid children are only created once the shadow populates them, so texts and item clicks
		// need this first.
		shadowOf(grid).populateItems();
		assertTrue(texts(grid).containsAll(java.util.Arrays.asList("旺苍新闻", "纪录片")));
		shadowOf(grid).performItemClick(1);
		Intent vodIntent = shadowOf(tab).getNextStartedActivity();
		assertEquals(ZhuanTiSmallActivity.class.getName(), vodIntent.getComponent().getClassName());
		assertEquals("34", vodIntent.getStringExtra("catId"));
		ViewGroup rows = live.getChildAt(0).findViewById(R.id.zb_channels);
		// The first row of the first group is a channel that offers catch-up.
		assertTrue(texts(rows.getChildAt(0)).contains("回看"));
		rows.getChildAt(0).findViewById(R.id.huikan).performClick();
		assertEquals(LivePlayBillListActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
		rows.getChildAt(0).performClick();
		Intent zb = shadowOf(tab).getNextStartedActivity();
		assertEquals(VideoZBActivity.class.getName(), zb.getComponent().getClassName());
		assertEquals("9001", zb.getStringExtra("conID"));
	}

	/** The Vitamio stand-in's current source. */
	public static String playing(Activity a) {
		Object uri = ReflectionHelpers.getField(a.findViewById(R.id.videoview), "uri");
		return uri == null ? null : uri.toString();
	}

	/** Server "now" moved to today 12:30 (programme times are served for today); call it after the
	 * splash, whose time sync sets the offset again. */
	public static long noonToday() {
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.set(java.util.Calendar.HOUR_OF_DAY, 12);
		c.set(java.util.Calendar.MINUTE, 30);
		TimeUtil.setTimeOffset((c.getTimeInMillis() - System.currentTimeMillis()) / 1000);
		c.set(java.util.Calendar.MINUTE, 0);
		c.set(java.util.Calendar.SECOND, 0);
		c.set(java.util.Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	public static LivePlayBillListActivity playBill(LiveItemStruct ch) {
		Intent intent = new Intent().putExtra("title", ch.getTitle()).putExtra("playBillID", ch.getPlaybillid())
				.putExtra("catID", ch.getCatid()).putExtra("conID", ch.getId()).putExtra("android_url_hf", ch.getAndroid_url_hf());
		return Robolectric.buildActivity(LivePlayBillListActivity.class, intent).setup().get();
	}

	@Test
	public void seriesPlaysFirstEpisodeFromBookmarkAndIsLogged() throws Exception {
		Intent intent = new Intent().putExtra("catID", "33").putExtra("conID", "2001").putExtra("conTitle", "旺苍新闻")
				.putExtra("bookMarkTime", "95");
		VideoDBActivity db = Robolectric.buildActivity(VideoDBActivity.class, intent).setup().get();
		confirmNotWifi();
		android.widget.VideoView view = db.findViewById(R.id.videoview);
		TestServer.waitFor(() -> shadowOf(view).getVideoURIString() != null);
		assertTrue(shadowOf(view).getVideoURIString().endsWith("/static/vod/2001-1.mp4"));
		// The bookmark extra "95" is in seconds, so the player seeks to 95 * 1000 = 95000 ms.
		assertEquals(95000, (int) ReflectionHelpers.getField(db, "seekPosition"));
		// The episode just played is first in the play history.
		assertEquals("2001", PlayLogHelper.getHistory().get(0).getId());
		// the 详情 tab shows once the detail arrives
		assertTrue(texts(db.findViewById(R.id.content_container)).containsAll(java.util.Arrays.asList("旺苍新闻 11月14日", "本期要目。", "收藏")));
	}

	@Test
	public void liveChannelPlaysItsStreamAndShowsTheDetail() throws Exception {
		Intent intent = channelIntent("旺苍综合");
		LiveItemStruct ch = (LiveItemStruct) intent.getSerializableExtra("liStruct");
		VideoZBActivity zb = Robolectric.buildActivity(VideoZBActivity.class, intent).setup().get();
		confirmNotWifi();
		assertEquals(ch.getAndroid_url(), playing(zb));
		// Waits until the stream actually starts playing, not just until a URI is set.
		TestServer.waitFor(() -> ((io.vov.vitamio.widget.VideoView) zb.findViewById(R.id.videoview)).isPlaying());
		TextView title = zb.findViewById(R.id.z_l_v_name_iv);
		TestServer.waitFor(() -> "旺苍综合".equals(title.getText().toString()));
		// The guide button shows once the detail has loaded.
		assertEquals(View.VISIBLE, zb.findViewById(R.id.rd_dianbo).getVisibility());
	}

	@Test
	public void programmeGuideByDayOpensCatchUp() throws Exception {
		VideoZBActivity zb = liveTv("旺苍综合");
		long noon = noonToday();
		// liveTv has already waited for the detail, so the guide button responds here.
		zb.findViewById(R.id.rd_dianbo).performClick(); // 节目单
		LivePlayBillListActivity bill = Robolectric.buildActivity(LivePlayBillListActivity.class, next(zb)).setup().get();
		android.widget.ListView list = bill.findViewById(R.id.bill_list_lv);
		TestServer.waitFor(() -> list.getAdapter() != null);
		// Today's guide has six programmes.
		assertEquals(6, list.getAdapter().getCount());
		assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("早间新闻"));
		shadowOf(list).performItemClick(1); // 09:00 电视剧, ended
		Intent hf = shadowOf(bill).getNextStartedActivity();
		assertEquals(VideoHuiFangActivity.class.getName(), hf.getComponent().getClassName());
		assertEquals(String.valueOf(noon - 3 * 3600000L), hf.getStringExtra("wsStreamTimeABS"));
		assertEquals(String.valueOf(noon), hf.getStringExtra("wsStreamTimeABSEnd"));
		assertTrue(hf.getBooleanExtra("isHuiFang", false));
		assertTrue(hf.getStringExtra("android_url_hf").contains("/static/hf/9001.m3u8"));
	}

	@Test
	public void catchUpPlaysTheWindowAndSeeksByNewUrl() throws Exception {
		LiveItemStruct ch = channel("旺苍综合");
		long noon = noonToday();
		Intent intent = new Intent().putExtra("catID", ch.getCatid()).putExtra("conID", ch.getId())
				.putExtra("android_url_hf", ch.getAndroid_url_hf()).putExtra("title", ch.getTitle())
				.putExtra("wsStreamTimeABS", String.valueOf(noon - 3 * 3600000L)).putExtra("wsStreamTimeABSEnd", String.valueOf(noon))
				.putExtra("isHuiFang", true);
		VideoHuiFangActivity hf = Robolectric.buildActivity(VideoHuiFangActivity.class, intent).setup().get();
		confirmNotWifi();
		TestServer.waitFor(() -> playing(hf) != null);
		// The first eight characters of the formatted time are the day prefix that both timestamps
		// in the catch-up URL share.
		String day = VideoHuiFangActivity.formatTimestamp(noon).substring(0, 8);
		assertEquals(ch.getAndroid_url_hf() + "&wsStreamTimeABS=" + day + "090000&wsStreamTimeABSEnd=" + day + "120000", playing(hf));
		android.widget.SeekBar bar = hf.findViewById(R.id.p_seekbar);
		android.widget.SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
		l.onStartTrackingTouch(bar);
		// The expected new start, 10:30, is halfway through the 09:00 to 12:00 window; the end
		// stays at 12:00 and only the start parameter moves.
		bar.setProgress(500);
		l.onStopTrackingTouch(bar);
		assertEquals(ch.getAndroid_url_hf() + "&wsStreamTimeABS=" + day + "103000&wsStreamTimeABSEnd=" + day + "120000", playing(hf));
	}

	/**
	 * Opens a live channel through the video tab, confirms the non-Wi-Fi dialog and waits until
	 * the detail's title is shown, so the share, cast and guide buttons are ready.
	 */
	static VideoZBActivity liveTv(String channel) throws Exception {
		Intent intent = channelIntent(channel);
		LiveItemStruct ch = (LiveItemStruct) intent.getSerializableExtra("liStruct");
		VideoZBActivity zb = Robolectric.buildActivity(VideoZBActivity.class, intent).setup().get();
		confirmNotWifi();
		TextView title = zb.findViewById(R.id.z_l_v_name_iv);
		TestServer.waitFor(() -> ch.getTitle().equals(title.getText().toString()));
		return zb;
	}

	@Test
	public void shareOffersPlatformsAndReportsTheUnconfiguredService() throws Exception {
		// before the detail has come there is nothing to share, and the tap does nothing
		VideoZBActivity early = Robolectric.buildActivity(VideoZBActivity.class, channelIntent("旺苍公共")).setup().get();
		early.findViewById(R.id.z_p_b_share_iv).performClick();
		// Nothing was shared, so no popup window exists yet.
		assertNull(shadowOf(early.getApplication()).getLatestPopupWindow());
		VideoZBActivity zb = liveTv("旺苍公共");
		zb.findViewById(R.id.z_p_b_share_iv).performClick();
		android.widget.PopupWindow popup = shadowOf(zb.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		GridView platforms = popup.getContentView().findViewById(R.id.share_gridView);
		shadowOf(platforms).populateItems();
		// Exact order of the platform tiles.
		assertEquals(java.util.Arrays.asList("微信", "朋友圈", "微博", "短信"), texts(platforms));
		// The third tile; its share fails, a failure toast appears and the popup closes.
		platforms.getChildAt(2).performClick();
		TestServer.waitFor(() -> "分享失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		assertTrue(!popup.isShowing());
	}

	@Test
	public void castFindsNoReceiverOnThisNetwork() throws Exception {
		VideoZBActivity zb = liveTv("旺苍综合");
		zb.findViewById(R.id.z_p_airplay_iv).performClick();
		android.widget.PopupWindow popup = shadowOf(zb.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// The popup's content is a single TextView with the no-device message.
		assertEquals("没有找到可用的设备", ((TextView) popup.getContentView()).getText().toString());
		// a receiver picked is handed the stream being played (none answers on this network)
		assertTrue(castTo(zb).contains("not reachable to play " + playing(zb)));
		// opened as the programme guide opens the programme on air: the detail's address plays, and is cast
		LiveItemStruct ch = channel("旺苍综合");
		// Built without the liStruct extra, so the player has only the ids and title and has to
		// get the stream address from the detail.
		VideoZBActivity fromGuide = Robolectric.buildActivity(VideoZBActivity.class, new Intent().putExtra("catID", ch.getCatid())
				.putExtra("conID", ch.getId()).putExtra("title", ch.getTitle())).setup().get();
		confirmNotWifi();
		TestServer.waitFor(() -> playing(fromGuide) != null);
		assertTrue(castTo(fromGuide).contains("not reachable to play " + playing(fromGuide)));
	}

	/** Picks a receiver on the cast popup; what the cast printed. */
	private static String castTo(VideoZBActivity zb) {
		// Collects whatever the cast prints to System.err while a receiver is picked.
		java.io.ByteArrayOutputStream err = new java.io.ByteArrayOutputStream();
		java.io.PrintStream stderr = System.err;
		// Auto-flush, so everything printed is in the buffer by the time it is read.
		System.setErr(new java.io.PrintStream(err, true));
		try {
			zb.onServiceSelected(javax.jmdns.ServiceInfo.create("_airplay._tcp.local.", "客厅", 7000, ""));
		} finally {
			// The finally block puts the real System.err back even if the cast throws.
			System.setErr(stderr);
		}
		return err.toString();
	}

	@Test
	public void secondLivePlayerAsksForTheStreamAndPlaysIt() throws Exception {
		LiveItemStruct ch = channel("旺苍综合");
		Intent intent = new Intent().putExtra("catID", ch.getCatid()).putExtra("conID", ch.getId())
				.putExtra("title", ch.getTitle()).putExtra("liStruct", ch);
		com.jalrirex.activity.VideoGBActivity gb = Robolectric.buildActivity(com.jalrirex.activity.VideoGBActivity.class, intent).setup().get();
		confirmNotWifi();
		// The player object appears only after the stream address comes back, so the test waits
		// for the field before reading it.
		TestServer.waitFor(() -> ReflectionHelpers.getField(gb, "mediaPlayer") != null);
		Object player = ReflectionHelpers.getField(gb, "mediaPlayer");
		String url = ReflectionHelpers.getField(gb, "airUrl");
		// The address is the channel's android_url with a token query parameter.
		assertTrue(url.startsWith(ch.getAndroid_url() + "?token="));
		assertEquals(url, ReflectionHelpers.getField(player, "dataSource"));
		TestServer.waitFor(() -> ((io.vov.vitamio.MediaPlayer) player).isPlaying());
	}

	@Test
	public void secondLivePlayerTurnsBackToPortrait() throws Exception {
		LiveItemStruct ch = channel("旺苍综合");
		Intent intent = new Intent().putExtra("catID", ch.getCatid()).putExtra("conID", ch.getId())
				.putExtra("title", ch.getTitle()).putExtra("liStruct", ch);
		org.robolectric.android.controller.ActivityController<com.jalrirex.activity.VideoGBActivity> gb =
				Robolectric.buildActivity(com.jalrirex.activity.VideoGBActivity.class, intent).setup();
		confirmNotWifi();
		View panel = gb.get().findViewById(R.id.video_panel_container);
		// The portrait height is recorded first, before the turns to landscape and back.
		int portraitHeight = panel.getLayoutParams().height;
		org.robolectric.RuntimeEnvironment.setQualifiers("+land");
		gb.configurationChange();
		org.robolectric.RuntimeEnvironment.setQualifiers("+port");
		gb.configurationChange();
		assertEquals(portraitHeight, panel.getLayoutParams().height);
	}

	@Test
	public void catchUpLeftWithControlsShown() throws Exception {
		LiveItemStruct ch = channel("旺苍综合");
		// A one-hour window that ended an hour ago, so the whole programme has already aired.
		long end = System.currentTimeMillis() - 3600000L;
		Intent intent = new Intent().putExtra("catID", ch.getCatid()).putExtra("conID", ch.getId())
				.putExtra("android_url_hf", ch.getAndroid_url_hf()).putExtra("title", ch.getTitle())
				.putExtra("wsStreamTimeABS", String.valueOf(end - 3600000L)).putExtra("wsStreamTimeABSEnd", String.valueOf(end))
				.putExtra("isHuiFang", true);
		org.robolectric.android.controller.ActivityController<VideoHuiFangActivity> hf =
				Robolectric.buildActivity(VideoHuiFangActivity.class, intent).setup();
		confirmNotWifi();
		io.vov.vitamio.widget.VideoView view = hf.get().findViewById(R.id.videoview);
		TestServer.waitFor(() -> view.isPlaying());
		// A touch-down at (0, 0) on the video view is enough to show the controls.
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertTrue(ReflectionHelpers.<Boolean>getField(hf.get(), "controlsVisible"));
		// The activity is torn down with its controls still showing, then the main looper runs 2 s
		// past that; the test fails if anything raised during those tasks.
		hf.pause().stop().destroy();
		org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
	}
}
