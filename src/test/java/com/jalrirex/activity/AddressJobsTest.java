/*
 * Drives the delivery-address screens against the test server, with a freshly registered user in
 * each test. The first test adds an address through the three-level region picker and adds a
 * second one through the API. It then makes the second address the default by a touch and deletes
 * the first, checking both the list rows and what the server stores. The second test checks that a
 * region with no lower levels is submitted as the area, and the third walks the form's validation
 * messages.
 */
package com.jalrirex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvezo.app.R;
import com.garvezo.app.TestServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrirex.area.ActCityOne;
import com.jalrirex.area.ActCityThree;
import com.jalrirex.area.ActCityTwo;
import com.jalrirex.model.UserInfo;
import com.jalrirex.util.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

/** Delivery addresses (list, add with the region picker, set default, delete). */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

	/**
	 * Counter added to generated phone numbers so logins within one run get distinct numbers.
	 */
	private static int users;

	/**
	 * Sends the form body as UTF-8 to the test server and parses the JSON answer; values are sent
	 * as given, so callers encode them where needed.
	 */
	static JsonObject post(String path, String form) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(TestServer.get().getBase() + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes("UTF-8"));
		return new Gson().fromJson(new java.io.InputStreamReader(c.getInputStream(), "UTF-8"), JsonObject.class);
	}

	/** Registers a fresh user on the server (its SMS code is in the answer) and logs the app in. */
	static String login() throws Exception {
		// Example: if the milliseconds mod 1000000 are 123456 and users is 0, the padded part is
		// 12345600 and the mobile is "13912345600".
		String mobile = "139" + String.format("%08d", (System.currentTimeMillis() % 1000000) * 100 + users++);
		String msg = post("/api/2/register/getcode", "mobile=" + mobile).get("message").getAsString();
		// Every non-digit character is removed, so the code is all the digits in the message
		// joined together.
		String code = msg.replaceAll("\\D", "");
		// auth is a URL-encoded JSON array of mobile, password and confirmation; the register
		// answer is not checked, so a failure only shows at login.
		post("/api/2/register", "code=" + code + "&auth=" + URLEncoder.encode("[\"" + mobile + "\",\"pw1234\",\"pw1234\"]", "UTF-8"));
		JsonObject user = post("/api/2/login", "auth=" + URLEncoder.encode("[\"" + mobile + "\",\"pw1234\"]", "UTF-8"));
		// Saved so the activities send this user's auth; the returned auth is what the direct API
		// calls use.
		UserManager.saveUserInfo(new Gson().fromJson(user.get("data"), UserInfo.class));
		return UserManager.getAuth();
	}

	private static ListAdapter rows(AddressListActivity list) {
		ListAdapter rows = ((PullToRefreshListView) list.findViewById(R.id.pullToRefreshListView)).getRefreshableView().getAdapter();
		// The pull-to-refresh list wraps its adapter with header support; the wrapped adapter
		// holds only data rows, so indexes and counts ignore headers. Null until the list first
		// gets an adapter.
		return rows == null ? null : ((android.widget.HeaderViewListAdapter) rows).getWrappedAdapter();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static AddAddressActivity fill(ActivityController<AddAddressActivity> c, String name, String phone, String detail) {
		AddAddressActivity add = c.get();
		((TextView) add.findViewById(R.id.recipient_name)).setText(name);
		((TextView) add.findViewById(R.id.recipient_phone)).setText(phone);
		((TextView) add.findViewById(R.id.recipient_address)).setText(detail);
		return add;
	}

	@Test
	public void addPickRegionSetDefaultDelete() throws Exception {
		String auth = login();
		// Clears the static region selection so a pick from an earlier test cannot fill this form.
		AddAddressActivity.selectedAreas = null;
		ActivityController<AddressListActivity> lc = Robolectric.buildActivity(AddressListActivity.class).setup();
		AddressListActivity list = lc.get();
		// The first load is taken as finished once the onAddress view becomes visible.
		TestServer.waitFor(() -> list.findViewById(R.id.onAddress).getVisibility() == android.view.View.VISIBLE);

		list.findViewById(R.id.add_address).performClick();
		ActivityController<AddAddressActivity> ac = Robolectric.buildActivity(AddAddressActivity.class,
				shadowOf(list).getNextStartedActivity()).setup();
		AddAddressActivity add = fill(ac, "张三", "13900001111", "新华街1号");
		add.findViewById(R.id.recipient_area).performClick();
		ActCityOne one = Robolectric.buildActivity(ActCityOne.class, shadowOf(add).getNextStartedActivity()).setup().get();
		ListView provinces = (ListView) one.findViewById(R.id.listview);
		// The test server offers three top-level regions and, for the chosen city, two districts;
		// index 0 is picked at each level.
		assertEquals(3, provinces.getAdapter().getCount());
		provinces.performItemClick(null, 0, 0);
		ActCityTwo two = Robolectric.buildActivity(ActCityTwo.class, shadowOf(one).getNextStartedActivity()).setup().get();
		((ListView) two.findViewById(R.id.listview)).performItemClick(null, 0, 0);
		ActCityThree three = Robolectric.buildActivity(ActCityThree.class, shadowOf(two).getNextStartedActivity()).setup().get();
		ListView districts = (ListView) three.findViewById(R.id.listview);
		assertEquals(2, districts.getAdapter().getCount());
		districts.performItemClick(null, 0, 0);
		// Picking a district finishes all three picker screens.
		assertTrue(one.isFinishing() && two.isFinishing() && three.isFinishing());
		// Pausing and resuming the form lets it pick up the chosen region, which then appears as
		// the area text.
		ac.pause().resume();
		assertEquals("四川省 广元市 旺苍县", text(add, R.id.recipient_area).trim());
		add.findViewById(R.id.submit_tv).performClick();
		TestServer.waitFor(() -> add.isFinishing());
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

		// Second address is added straight through the API, then the list is resumed so it reloads
		// with both entries.
		post("/api/2/address/add", "auth=" + auth + "&name=李四&mobile=13900002222&address=正街2号&city_id=121");
		lc.pause().resume();
		TestServer.waitFor(() -> rows(list) != null && rows(list).getCount() == 2);
		android.view.View second = rows(list).getView(1, null, null);
		assertEquals("李四", ((TextView) second.findViewById(R.id.user_name)).getText().toString());
		// The first address is expected to be the default, shown by its row's marker being
		// selected.
		assertTrue(rows(list).getView(0, null, null).findViewById(R.id.checkBox_set).isSelected());
		// Only an ACTION_DOWN touch is dispatched to the second row's set-default control; success
		// is detected through the toast.
		second.findViewById(R.id.checkBox_set).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		TestServer.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		// Server state is checked directly: the second stored address is now default and the first
		// no longer is.
		com.google.gson.JsonArray stored = post("/api/2/address/ls", "auth=" + auth).getAsJsonArray("data");
		assertTrue(stored.get(1).getAsJsonObject().get("is_default").getAsBoolean());
		assertTrue(!stored.get(0).getAsJsonObject().get("is_default").getAsBoolean());

		// After the header's right button is clicked, the first row is deleted; the count must
		// drop to 1 at once, and a reload must leave only the second address.
		list.findViewById(R.id.headRight).performClick();
		rows(list).getView(0, null, null).findViewById(R.id.delete_address).performClick();
		TestServer.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, rows(list).getCount());
		lc.pause().resume();
		TestServer.waitFor(() -> rows(list).getCount() == 1
				&& "李四".equals(((TextView) rows(list).getView(0, null, null).findViewById(R.id.user_name)).getText().toString()));
		UserManager.logout();
	}

	@Test
	public void aRegionWithoutCitiesIsSentAsTheArea() throws Exception {
		String auth = login();
		ActivityController<AddAddressActivity> ac = Robolectric.buildActivity(AddAddressActivity.class).setup();
		AddAddressActivity add = fill(ac, "王五", "13900003333", "新马路3号");
		add.findViewById(R.id.recipient_area).performClick();
		ActCityOne one = Robolectric.buildActivity(ActCityOne.class, shadowOf(add).getNextStartedActivity()).setup().get();
		((ListView) one.findViewById(R.id.listview)).performItemClick(null, 2, 0);
		ac.pause().resume();
		add.findViewById(R.id.submit_tv).performClick();
		TestServer.waitFor(() -> add.isFinishing());
		assertEquals("3", post("/api/2/address/ls", "auth=" + auth).getAsJsonArray("data").get(0).getAsJsonObject().get("city_id").getAsString());
		UserManager.logout();
	}

	@Test
	public void addressFormRejectsEmptyOrInvalidFields() throws Exception {
		login();
		AddAddressActivity.selectedAreas = null;
		// Each case is name, phone, detail and the expected toast. Every case leaves exactly one
		// field wrong, in the check order of name, phone presence, phone format and region.
		String[][] cases = { { "", "13900001111", "x", "用户名不能为空" }, { "王五", "", "x", "手机号不能为空" },
				{ "王五", "1390000", "x", "请输入正确的手机号" }, { "王五", "13900001111", "x", "请选择地区" } };
		for (String[] c : cases) {
			ActivityController<AddAddressActivity> ac = Robolectric.buildActivity(AddAddressActivity.class).setup();
			fill(ac, c[0], c[1], c[2]).findViewById(R.id.submit_tv).performClick();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// An empty but non-null region list plus area text get past the region check, so the empty
		// detail is the field that fails.
		AddAddressActivity.selectedAreas = new java.util.ArrayList<com.jalrirex.area.AreaBean>();
		ActivityController<AddAddressActivity> ac = Robolectric.buildActivity(AddAddressActivity.class).setup();
		AddAddressActivity add = fill(ac, "王五", "13900001111", "");
		((TextView) add.findViewById(R.id.recipient_area)).setText("北京市 北京市 东城区");
		add.findViewById(R.id.submit_tv).performClick();
		assertEquals("详细地址不能为空", ShadowToast.getTextOfLatestToast());
		// No activity was started, so the failed validation opened no other screen.
		assertEquals(null, shadowOf(add).getNextStartedActivity());
		UserManager.logout();
	}
}
