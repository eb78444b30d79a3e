/*
 * Checks rules the video players keep: a channel URL from the list is not played once the server
 * clock is past the list's timeout and the detail's address is played instead, the non-Wi-Fi
 * confirm either closes the player without a request or is skipped on Wi-Fi, and each programme in
 * the guide gets a state flag from server time and reservations. The channel, channel intent,
 * noonToday and playBill helpers of VideoJobsTest bring each case to its starting screen.
 */
package com.jalrirex.video;

import static com.jalrirex.video.VideoJobsTest.channel;
import static com.jalrirex.video.VideoJobsTest.playing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.garvezo.app.R;
import com.garvezo.app.TestServer;
import com.jalrirex.activity.LivePlayBillListActivity;
import com.jalrirex.activity.VideoZBActivity;
import com.jalrirex.logic.yue.YueManager;
import com.jalrirex.model.LiveItemStruct;
import com.jalrirex.model.PlayBillItemStruct;
import com.jalrirex.model.YueStruct;
import com.jalrirex.util.time.TimeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Video rules: stream-URL expiry against server time, the non-Wi-Fi confirm, programme state by time. */
@RunWith(RobolectricTestRunner.class)
public class VideoRulesTest {

	@Before
	public void server() {
		TestServer.get();
	}

	@Test
	public void expiredChannelUrlWaitsForTheDetailAddress() throws Exception {
		Intent intent = VideoJobsTest.channelIntent("旺苍公共");
		LiveItemStruct ch = (LiveItemStruct) intent.getSerializableExtra("liStruct");
		TimeUtil.setTimeOffset(7200); // server clock 2 h ahead: the list's timeout (1 h) has passed
		VideoZBActivity zb = Robolectric.buildActivity(VideoZBActivity.class, intent).setup().get();
		VideoJobsTest.confirmNotWifi();
		// Right after the confirm nothing plays, since the expired list address is not used.
		assertNull(playing(zb));
		TestServer.waitFor(() -> playing(zb) != null);
		assertEquals(ch.getAndroid_url(), playing(zb)); // android_url of the show answer
	}

	@Test
	public void notWifiCancelClosesWithoutRequestAndWifiPlaysWithoutAsking() throws Exception {
		Intent intent = VideoJobsTest.channelIntent("旺苍综合");
		LiveItemStruct ch = (LiveItemStruct) intent.getSerializableExtra("liStruct");
		VideoZBActivity asked = Robolectric.buildActivity(VideoZBActivity.class, intent).setup().get();
		// Robolectric's default network is mobile, so the confirm appears as soon as the player is
		// built.
		assertEquals("当前不是wifi网络，是否继续？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.button_cancle).performClick();
		assertTrue(asked.isFinishing());
		// Cancelling closes the player before any stream is set.
		assertNull(playing(asked));

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Cleared so that the check below sees only a dialog that this second player might show.
		ShadowDialog.reset();
		VideoZBActivity wifi = Robolectric.buildActivity(VideoZBActivity.class, intent).setup().get();
		assertNull(ShadowDialog.getLatestDialog());
		// On Wi-Fi the list address plays at once, with no confirm and no wait.
		assertEquals(ch.getAndroid_url(), playing(wifi));
	}

	@Test
	public void programmeStateFollowsServerTimeAndReservations() throws Exception {
		LiveItemStruct ch = channel("旺苍综合");
		long noon = VideoJobsTest.noonToday();
		YueStruct yue = new YueStruct();
		yue.pdName = "旺苍新闻联播";
		yue.catID = ch.getCatid();
		yue.conID = ch.getId();
		yue.timeStamp = noon + 7 * 3600000L; // 19:00
		// Reserves the 19:00 programme before the guide is built, so the guide shows it as
		// reserved.
		YueManager.addYue(yue);
		LivePlayBillListActivity bill = VideoJobsTest.playBill(ch);
		ListView list = bill.findViewById(R.id.bill_list_lv);
		TestServer.waitFor(() -> list.getAdapter() != null);
		int[] flags = new int[list.getAdapter().getCount()];
		for (int i = 0; i < flags.length; i++) {
			flags[i] = ((PlayBillItemStruct) list.getAdapter().getItem(i)).getFlag();
		}
		// 07:00 09:00 ended, 12:00 on air, 19:00 reserved (greyed), 20:00 22:00 upcoming
		assertEquals("[0, 0, 1, 2, 3, 3]", java.util.Arrays.toString(flags));
		TextView reserved = list.getAdapter().getView(3, null, list).findViewById(R.id.title_tv);
		// A reserved programme's title is drawn in the gray colour.
		assertEquals(bill.getResources().getColor(R.color.cwzx_gray), reserved.getCurrentTextColor());
		// Tapping an upcoming programme (20:00) opens nothing.
		shadowOf(list).performItemClick(4);
		assertNull(shadowOf(bill).getNextStartedActivity());
		// Tapping the programme on air opens the live player for this channel.
		shadowOf(list).performItemClick(2);
		Intent onAir = shadowOf(bill).getNextStartedActivity();
		assertEquals(VideoZBActivity.class.getName(), onAir.getComponent().getClassName());
		assertEquals(ch.getId(), onAir.getStringExtra("conID"));
	}
}
