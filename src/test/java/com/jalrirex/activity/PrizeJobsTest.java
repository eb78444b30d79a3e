/*
 * Robolectric tests that drive the prize mall, gift detail, exchange, my-prizes, claim,
 * redeem-code and ranking screens against the TestServer. Static helpers register and log in a
 * fresh user with form posts, earn gold by repeated shake-game posts, and read the balance and won
 * items. Other helpers start activities, follow the next started intent and read views. newUser
 * must run first in a test, because every later post and screen reads the auth it stores through
 * UserManager. Screens load asynchronously, so tests poll with TestServer.waitFor before
 * asserting. ShakeJobsTest reuses several of these helpers.
 */
package com.jalrirex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvezo.app.R;
import com.garvezo.app.TestServer;
import com.jalrirex.activity.user.UserAwardActivity;
import com.jalrirex.adapter.ViewPagerAdapter;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.codec.ArrayEncoder;
import com.jalrirex.model.AwardStruct;
import com.jalrirex.model.UserInfo;
import com.jalrirex.util.user.UserManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicInteger;

/** Prize mall, gift, exchange, my prizes, claim, redeem code, ranking; and their rules. */
@RunWith(RobolectricTestRunner.class)
public class PrizeJobsTest {

	/**
	 * Seeded from nanoTime modulo 1,000,000, so mobile numbers differ between runs as well as
	 * within one; for example, seed 123456 gives the first user 13900123457.
	 */
	private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 1000000));

	/** POST form fields (k, v, k, v...) to the replacement server; the answer as JSON. */
	static JSONObject post(String url, String... kv) throws Exception {
		TestServer.get();
		StringBuilder sb = new StringBuilder();
		// kv holds key, value pairs; an odd count throws on kv[i + 1]. Only values are
		// URL-encoded, so ("mobile", "139…", "code", "123456") becomes "mobile=139…&code=123456".
		for (int i = 0; i < kv.length; i += 2) {
			sb.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// With output enabled, writing the body before getInputStream sends the request as a POST.
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream os = c.getOutputStream()) {
			os.write(sb.toString().getBytes("UTF-8"));
		}
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		// getInputStream throws on an HTTP error status, so a failing server answer fails the test
		// instead of being parsed.
		try (InputStream in = c.getInputStream()) {
			byte[] b = new byte[4096];
			// read returns -1 only at end of stream, so the > 0 test stops there.
			for (int n; (n = in.read(b)) > 0;) {
				bo.write(b, 0, n);
			}
		}
		// The whole body must be one JSON object, or JSONException is thrown.
		return new JSONObject(bo.toString("UTF-8"));
	}

	/** Registers a fresh user on the server and stores it in the app as the logged-in user. */
	static UserInfo newUser() throws Exception {
		// The modulo keeps eight digits and %08d zero-pads them, so the number is always 11
		// digits; for example, SEQ 42 gives "13900000042".
		String mobile = "139" + String.format("%08d", SEQ.incrementAndGet() % 100000000);
		String msg = post(ApiConfig.ucRegisterCodeUrl, "mobile", mobile).getString("message");
		// Takes the first run of six digits in the message as the verification code; (?s) lets the
		// lazy prefix cross newlines. With no six digits, replaceAll leaves the whole message as
		// the code.
		String code = msg.replaceAll("(?s).*?(\\d{6}).*", "$1");
		// Registration encodes the mobile with "abc123" twice; login below encodes it with
		// "abc123" once.
		post(ApiConfig.ucRegisterUrl, "auth", ArrayEncoder.encode(new String[] { mobile, "abc123", "abc123" }), "code", code,
				"mobile", mobile);
		JSONObject d = post(ApiConfig.ucLoginUrl, "auth", ArrayEncoder.encode(new String[] { mobile, "abc123" })).getJSONObject("data");
		UserInfo u = new UserInfo();
		u.setAuth(d.getString("auth"));
		u.setMobile(mobile);
		// Marked verified so the exchange button proceeds;
		// exchangeNeedsEnoughGoldAndAVerifiedMobile clears this flag to reach the verify-phone
		// popup.
		u.setMobile_checked(true);
		// Makes this the app's current user; the helpers below take UserManager.getAuth() for
		// every post.
		UserManager.saveUserInfo(u);
		return u;
	}

	static int gold() throws Exception {
		// mymoney is an object keyed "0", not an array.
		return post(ApiConfig.ucProfileUrl, "auth", UserManager.getAuth()).getJSONObject("data").getJSONObject("mymoney")
				.getJSONObject("0").getInt("fum_gold");
	}

	/** Plays the TV shake game (channel 1) on the server until the user has this much gold and, if asked, a won item. */
	static void earn(int gold, boolean item) throws Exception {
		// && binds tighter than ||, so the loop runs while gold is short or (an item is asked for
		// and none is won). earn(0, false) posts nothing, and each pass is one shake on channel
		// "1".
		while (gold() < gold || item && won().length() == 0) {
			post(ApiConfig.gameShakeUrl, "auth", UserManager.getAuth(), "channel", "1");
		}
	}

	static JSONArray won() throws Exception {
		return post(ApiConfig.awardItemGetRecordUrl, "auth", UserManager.getAuth()).getJSONObject("data").getJSONArray("lists");
	}

	static void addAddress() throws Exception {
		post(ApiConfig.ucBaseUrl + "/api/2/address/add", "auth", UserManager.getAuth(), "name", "张三", "mobile", "13900000000",
				"address", "东河镇 1 号");
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup() drives the activity through create, start and resume, so views exist and loading
		// has begun.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static Intent next(Activity a, Class<?> expected) {
		// getNextStartedActivity removes the intent from the queue, so a second call gives the
		// next one or null. A null result throws here rather than asserting.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static View popupView(int id) {
		// Reads the most recent popup of the whole application, whichever screen opened it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/** The list of page pos of My prizes, once loaded. */
	static ListView awardList(UserAwardActivity a, int pos) throws Exception {
		android.support.v4.view.ViewPager pager = a.findViewById(R.id.vpViewPager);
		// Page pos of the pager's adapter holds a pull-to-refresh list; its inner ListView is the
		// one that carries the rows.
		ListView lv = ((com.handmark.pulltorefresh.library.PullToRefreshListView) ((ViewPagerAdapter) pager.getAdapter()).getPage(pos)
				.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
		// Headers and footers are counted in the adapter, so this waits for at least one real data
		// row.
		TestServer.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
		return lv;
	}

	static String rowText(ListView lv, int row, int id) {
		// Shifting by the header count makes row 0 the first data row; a null convertView builds a
		// fresh row view.
		View v = lv.getAdapter().getView(row + lv.getHeaderViewsCount(), null, lv);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void mallListsPrizesAndOpensTheGift() throws Exception {
		NXCZGActivity mall = start(NXCZGActivity.class, new Intent());
		ListView lv = mall.findViewById(R.id.channel_lv);
		TestServer.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		// The first mall row is the insulated cup, and tapping it must pass commodityId "11" to
		// the gift screen.
		assertTrue(((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.commodity_title)).getText().toString().contains("保温杯"));
		lv.performItemClick(null, 0, 0);
		assertEquals("11", next(mall, NXLPXQActivity.class).getStringExtra("commodityId"));
	}

	@Test
	public void giftDetailStartsAnExchange() throws Exception {
		newUser();
		NXLPXQActivity gift = start(NXLPXQActivity.class, new Intent().putExtra("commodityId", "13"));
		// Gift 13 is the phone-credit item; its detail loads from the server before the texts are
		// checked.
		TestServer.waitFor(() -> text(gift, R.id.commodity_name).contains("话费"));
		assertEquals("充值到认证手机号。", text(gift, R.id.commodity_detail));
		assertEquals("立即兑换", text(gift, R.id.exchange_description));
		gift.findViewById(R.id.now_exchange).performClick();
		next(gift, NXDHLPActivity.class);
	}

	@Test
	public void exchangeLowersTheBalanceAndShowsInMyPrizes() throws Exception {
		newUser();
		// Earns at least 100 gold, the price that the success screen shows and the balance drop
		// asserts.
		earn(100, false);
		int before = gold();
		NXLPXQActivity gift = start(NXLPXQActivity.class, new Intent().putExtra("commodityId", "13"));
		TestServer.waitFor(() -> text(gift, R.id.commodity_name).contains("话费"));
		gift.findViewById(R.id.now_exchange).performClick();
		NXDHLPActivity order = start(NXDHLPActivity.class, next(gift, NXDHLPActivity.class));
		order.findViewById(R.id.submit).performClick();
		// Submitting only opens a confirmation dialog; its OK button sends the exchange.
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.button_ok).performClick();
		// A one-element array lets the polled lambda keep the intent it found.
		Intent[] done = new Intent[1];
		TestServer.waitFor(() -> (done[0] = shadowOf(order).getNextStartedActivity()) != null);
		NXDHCGActivity success = start(NXDHCGActivity.class, done[0]);
		assertTrue(text(success, R.id.textview_commodity_name).contains("话费"));
		// Count and price are joined with a space, giving "1 100橙子".
		assertEquals("1 100橙子", text(success, R.id.textview_commodity_count) + " " + text(success, R.id.textview_spent));
		assertEquals(before - 100, gold());
		success.findViewById(R.id.my_gift).performClick();
		UserAwardActivity mine = start(UserAwardActivity.class, next(success, UserAwardActivity.class));
		// Page 0 of My prizes lists completed exchanges, so the new credit must be its first row.
		assertTrue(rowText(awardList(mine, 0), 0, R.id.title_tv).contains("话费"));
	}

	@Test
	public void courierExchangeSuccessShowsTheAddress() throws Exception {
		// Built directly with an address extra, so no server call is needed to show the address
		// block.
		Intent done = new Intent().putExtra("name", "保温杯").putExtra("num", "1").putExtra("price", "300橙子")
				.putExtra("id", "11").putExtra("address", "东河镇 1 号");
		NXDHCGActivity success = start(NXDHCGActivity.class, done);
		assertEquals(View.VISIBLE, success.findViewById(R.id.linearLayout_address).getVisibility());
		assertEquals("东河镇 1 号", text(success, R.id.textview_address));
	}

	@Test
	public void claimAWonPrize() throws Exception {
		newUser();
		// Shakes until at least one item is won, whatever the gold.
		earn(0, true);
		// Added before the claim so a courier prize finds an address in the form.
		addAddress();
		String title = won().getJSONObject(0).getString("fa_title");
		UserAwardActivity mine = start(UserAwardActivity.class, new Intent());
		// Page 1 lists won items not yet claimed.
		ListView undone = awardList(mine, 1);
		assertEquals(title, rowText(undone, 0, R.id.title_tv));
		TextView get = undone.getAdapter().getView(undone.getHeaderViewsCount(), null, undone).findViewById(R.id.get_tv);
		assertEquals("领取", get.getText().toString());
		get.performClick();
		Intent claim = next(mine, NXDHSWActivity.class);
		// The claim screen receives the whole AwardStruct as a serializable extra.
		assertEquals(title, ((AwardStruct) claim.getSerializableExtra("awardStruct")).fa_title);
		NXDHSWActivity form = start(NXDHSWActivity.class, claim);
		// a courier prize waits for the address list; the others take the phone field
		TestServer.waitFor(() -> "张三".equals(text(form, R.id.user_name))
				|| form.findViewById(R.id.linearLayout_phone).getVisibility() == View.VISIBLE);
		form.findViewById(R.id.submit).performClick();
		// As with exchange, submit asks for confirmation before posting the claim.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		Intent[] done = new Intent[1];
		TestServer.waitFor(() -> (done[0] = shadowOf(form).getNextStartedActivity()) != null);
		assertEquals(NXLQCGActivity.class.getName(), done[0].getComponent().getClassName());
		// Once claimed, the won-item record list is empty again.
		assertEquals(0, won().length());
	}

	@Test
	public void refreshARedeemCode() throws Exception {
		newUser();
		earn(100, false);
		// Exchanges item 13 by a direct post, so the redeem-code row exists without going through
		// the screens.
		post(ApiConfig.awardExchangeAltUrl, "auth", UserManager.getAuth(), "itemid", "13", "changenum", "1");
		UserAwardActivity mine = start(UserAwardActivity.class, new Intent());
		ListView done = awardList(mine, 0);
		String old = rowText(done, 0, R.id.return_code_tv);
		TextView get = done.getAdapter().getView(done.getHeaderViewsCount(), null, done).findViewById(R.id.get_tv);
		// The "获取" label marks a row whose code can be fetched again; clicking it must change the
		// shown code.
		assertEquals("获取", get.getText().toString());
		get.performClick();
		TestServer.waitFor(() -> !old.equals(rowText(done, 0, R.id.return_code_tv)));
	}

	@Test
	public void weeklyRankingShowsMyRank() throws Exception {
		newUser();
		// At least one gold is earned before the ranking opens.
		earn(1, false);
		NXPHBActivity rank = start(NXPHBActivity.class, new Intent());
		// gold() posts to the server on each poll, so the label is compared with the live balance.
		TestServer.waitFor(() -> text(rank, R.id.my_orange).contains(String.valueOf(gold())));
		ListView lv = rank.findViewById(R.id.con_listview);
		assertTrue(lv.getAdapter().getCount() > 0);
	}

	@Test
	public void exchangeNeedsEnoughGoldAndAVerifiedMobile() throws Exception {
		UserInfo u = newUser();
		NXLPXQActivity gift = start(NXLPXQActivity.class, new Intent().putExtra("commodityId", "13"));
		TestServer.waitFor(() -> text(gift, R.id.commodity_name).contains("话费"));
		gift.findViewById(R.id.now_exchange).performClick();
		NXDHLPActivity order = start(NXDHLPActivity.class, next(gift, NXDHLPActivity.class));
		order.findViewById(R.id.submit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		// A fresh user has no gold, so the server refuses. String.valueOf turns a missing toast
		// into "null" instead of throwing.
		TestServer.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("橙子不足"));
		assertEquals(null, shadowOf(order).getNextStartedActivity());

		// With the mobile no longer verified, the exchange button starts nothing and opens a popup
		// instead; its left button leads to phone verification.
		u.setMobile_checked(false);
		UserManager.saveUserInfo(u);
		gift.findViewById(R.id.now_exchange).performClick();
		assertEquals(null, shadowOf(gift).getNextStartedActivity());
		popupView(R.id.botton_left).performClick();
		next(gift, AuthenticationPhoneActivity.class);
	}

	@Test
	public void expiredGiftCannotBeExchanged() throws Exception {
		newUser();
		NXLPXQActivity gift = start(NXLPXQActivity.class, new Intent().putExtra("commodityId", "15"));
		TestServer.waitFor(() -> text(gift, R.id.commodity_name).contains("雨伞"));
		assertTrue(text(gift, R.id.last_time).contains("2020-12-31"));
		// The expired gift hides the whole exchange block.
		assertEquals(View.GONE, gift.findViewById(R.id.relat_orange).getVisibility());
	}
}
