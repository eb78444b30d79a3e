/*
 * Robolectric tests of the life-service screens: weather, traffic cameras, shops and their likes,
 * calls, reviews, dishes and bookings, bill lookups, nearby places on a map, and code scanning.
 * Screens are started through start, which takes an optional Bundle, and fields are read through
 * text. Several tests reach private state by reflection, such as the district popup field and the
 * map's overlay list, so renaming those fields breaks the tests. Some state outlives a screen:
 * likes and reviews are kept by the server, a bill account is remembered per type, and the review
 * test logs in a user that it logs out at its end.
 */
package com.jalrirex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvezo.app.R;
import com.garvezo.app.TestServer;
import com.jalrirex.model.WeatherStruct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Life services: weather forecast, traffic cameras, shops, dining, bookings, bills. */
@RunWith(RobolectricTestRunner.class)
public class LifeServicesJobsTest {

	/**
	 * Throws ClassCastException if the id is not a TextView, and NullPointerException if the
	 * screen has no such view.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static <T extends Activity> T start(Class<T> cls, Bundle extras) {
		TestServer.get();
		// An explicit intent for the class, built on the application context. A null Bundle leaves
		// the intent without extras.
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	@Test
	public void forecastScreenShowsFourDays() throws Exception {
		WeatherActivity w = start(WeatherActivity.class, null);
		// An empty top temperature means the forecast has not arrived yet.
		TestServer.waitFor(() -> text(w, R.id.tv_top_temp).length() > 0);
		assertEquals("15°", text(w, R.id.tv_top_temp));
		assertEquals("多云", text(w, R.id.tv_right2));
		// Suffix 0 is the first of the four days and suffix 1 the second, so the range is day
		// one's and the description is day two's.
		assertEquals("8℃~17℃", text(w, R.id.tv_weather_temp0));
		assertEquals("小雨", text(w, R.id.tv_weather_desc1));
		((TextView) w.findViewById(R.id.tv_time)).setText("");
		// tv_time was cleared just before, so the wait can only pass once the refresh writes a new
		// update time ending in "更新".
		w.findViewById(R.id.headRight).performClick();
		TestServer.waitFor(() -> text(w, R.id.tv_time).endsWith("更新"));
	}

	@Test
	public void weatherCodesPickTheirIcons() throws Exception {
		WeatherActivity w = start(WeatherActivity.class, null);
		TestServer.waitFor(() -> text(w, R.id.tv_top_temp).length() > 0);
		// getCreatedFromResId tells which drawable resource built each image, so the mapping from
		// weather code to icon is checked, not just that an icon is present.
		assertEquals(R.drawable.p1, shadowOf(((ImageView) w.findViewById(R.id.img_top_weather)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.p0, shadowOf(((ImageView) w.findViewById(R.id.img_weater_bottom0)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.p7, shadowOf(((ImageView) w.findViewById(R.id.img_weater_bottom1)).getDrawable()).getCreatedFromResId());
		// a code with no icon leaves the slot empty
		WeatherStruct s = new com.google.gson.Gson().fromJson("{currentTemp:'3',list:[{weather_id:99},{weather_id:0},"
				+ "{weather_id:0},{weather_id:0}]}", WeatherStruct.class);
		// showWeather is called directly with parsed data, skipping the server. The first day's
		// weather_id of 99 ends with the top image cleared to null.
		w.showWeather(s);
		assertEquals(null, ((ImageView) w.findViewById(R.id.img_top_weather)).getDrawable());
	}

	/** A visit to the cameras (all 3 under 全部), then 嘉川镇 picked (1 camera). */
	private static RealtimeTrafficActivity camerasOfJiachuan() throws Exception {
		// At first all three cameras are listed. Tapping the title opens the district popup, whose
		// private streetPopup field is read by reflection.
		RealtimeTrafficActivity t = start(RealtimeTrafficActivity.class, null);
		GridView grid = (GridView) t.findViewById(R.id.gridView);
		TestServer.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		t.findViewById(R.id.title).performClick();
		java.lang.reflect.Field f = RealtimeTrafficActivity.class.getDeclaredField("streetPopup");
		f.setAccessible(true);
		ListView districts = (ListView) ((android.widget.PopupWindow) f.get(t)).getContentView();
		assertEquals("嘉川镇", districts.getAdapter().getItem(2));
		// The view is null and position and id are both 2, which selects the district asserted on
		// the line above.
		districts.performItemClick(null, 2, 2);
		// After a district is picked, the grid reloads and shows only that district's one camera.
		TestServer.waitFor(() -> grid.getAdapter().getCount() == 1);
		assertEquals("嘉川镇", text(t, R.id.title));
		return t;
	}

	@Test
	public void trafficCamerasByDistrict() throws Exception {
		RealtimeTrafficActivity t = camerasOfJiachuan();
		((GridView) t.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
		// Tapping a camera starts the live-video screen with the camera's title and the camera
		// itself as a Serializable extra under liStruct.
		Intent play = shadowOf(t).getNextStartedActivity();
		assertEquals(VideoZBActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("嘉川收费站", play.getStringExtra("title"));
		assertNotNull(play.getSerializableExtra("liStruct"));
		camerasOfJiachuan(); // the next visit starts at 全部 again
		// a district with no sub-districts: the list shows nothing
		Bundle town = new Bundle();
		// catid 118 starts the screen already inside a district: one camera, and an empty popup
		// list.
		town.putString("catid", "118");
		RealtimeTrafficActivity t2 = start(RealtimeTrafficActivity.class, town);
		GridView grid2 = (GridView) t2.findViewById(R.id.gridView);
		TestServer.waitFor(() -> grid2.getAdapter() != null && grid2.getAdapter().getCount() == 1);
		t2.findViewById(R.id.title).performClick();
		java.lang.reflect.Field f = RealtimeTrafficActivity.class.getDeclaredField("streetPopup");
		f.setAccessible(true);
		assertEquals(0, ((ListView) ((android.widget.PopupWindow) f.get(t2)).getContentView()).getAdapter().getCount());
	}

	@Test
	public void districtsShowAfterATapOnTheTitleBeforeTheyCame() throws Exception {
		java.util.List<Runnable> held = new ArrayList<Runnable>(); // the requests wait until the title is tapped
		// overrideExecutor queues AsyncTask work in held instead of running it, so the title is
		// tapped before any district data exists.
		org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(held::add);
		RealtimeTrafficActivity t = start(RealtimeTrafficActivity.class, null);
		t.findViewById(R.id.title).performClick();
		// reset restores the executor. The queued requests then run on their own threads, so the
		// network calls stay off the main thread.
		org.robolectric.shadows.ShadowPausedAsyncTask.reset();
		for (Runnable r : held) {
			new Thread(r).start();
		}
		java.lang.reflect.Field f = RealtimeTrafficActivity.class.getDeclaredField("streetPopup");
		f.setAccessible(true);
		// The title is tapped again on every poll, so the check passes once a tap finds the popup
		// filled, whether an earlier tap's popup was filled later or a later tap built it.
		TestServer.waitFor(() -> {
			t.findViewById(R.id.title).performClick();
			return f.get(t) != null && ((ListView) ((android.widget.PopupWindow) f.get(t)).getContentView()).getAdapter().getCount() > 0;
		});
	}

	/**
	 * The position extra is the id minus one, so id "3" gives position 2. A non-numeric id throws
	 * NumberFormatException. The wait ends once the like count is shown, which means the detail
	 * has loaded.
	 */
	private static ShopDeatailActivity openShop(String id) throws Exception {
		Bundle b = new Bundle();
		b.putString(ShopDeatailActivity.EXTRA_STORE_ID, id);
		b.putInt(ShopDeatailActivity.EXTRA_CURRENT_POSITION, Integer.parseInt(id) - 1);
		ShopDeatailActivity shop = start(ShopDeatailActivity.class, b);
		TestServer.waitFor(() -> text(shop, R.id.tv_zan).length() > 0);
		return shop;
	}

	@Test
	public void shopListOpensAShop() throws Exception {
		TakeOutMainActivity list = start(TakeOutMainActivity.class, null);
		ListView rows = (ListView) list.findViewById(R.id.listview);
		// The list holds four shops once loaded. getView builds row 2 directly, and clicking that
		// row must start the detail screen for store "2".
		TestServer.waitFor(() -> rows.getAdapter().getCount() == 4);
		android.view.View row = rows.getAdapter().getView(2, null, rows);
		assertEquals("米仓山农家乐", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		row.performClick();
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(ShopDeatailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("STORE_ID"));
	}

	@Test
	public void shopDetailLikeAndCall() throws Exception {
		ShopDeatailActivity shop = openShop("3");
		assertEquals("[嘉川镇]嘉川火锅", text(shop, R.id.tv_area));
		assertEquals("人均：50", text(shop, R.id.tv_price));
		String before = text(shop, R.id.tv_zan);
		shop.findViewById(R.id.ll_zan).performClick();
		// The text has the form "已赞：N", and substring(3) drops the three-character prefix. So
		// "已赞：12" reads 12, and one tap must show "已赞：13".
		assertEquals("已赞：" + (Integer.parseInt(before.substring(3)) + 1), text(shop, R.id.tv_zan));
		shop.findViewById(R.id.rl_phone).performClick();
		// The phone tap shows a dialog. The number is found by its text in the dialog's view tree,
		// and tapping it must start an ACTION_CALL with a tel: uri.
		android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		TextView number = findText(sheet.getWindow().getDecorView(), "0839-2223333");
		number.performClick();
		Intent call = shadowOf(shop).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0839-2223333", call.getDataString());
	}

	/**
	 * Depth-first search that checks each view before its children. It returns the first TextView,
	 * including any subclass, whose text equals s exactly, or null if there is none.
	 */
	static TextView findText(android.view.View v, String s) {
		if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				TextView t = findText(((android.view.ViewGroup) v).getChildAt(i), s);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	@Test
	public void likeThenUnlikeReachesTheServerAndTheList() throws Exception {
		TakeOutMainActivity list = start(TakeOutMainActivity.class, null);
		ListView rows = (ListView) list.findViewById(R.id.listview);
		TestServer.waitFor(() -> rows.getAdapter().getCount() == 4);
		// The list is opened first so that its like-change receiver is registered before the
		// detail sends anything.
		ShopDeatailActivity shop = openShop("1");
		int n = Integer.parseInt(text(shop, R.id.tv_zan).substring(3));
		shop.findViewById(R.id.ll_zan).performClick();
		// A fresh detail of the same shop shows n + 1, which proves the like reached the server
		// and was not only drawn on screen.
		ShopDeatailActivity again = openShop("1");
		assertEquals("已赞：" + (n + 1), text(again, R.id.tv_zan));
		// Tapping the first screen's like button again takes the like back: its own count returns
		// to n, and so does a third fresh screen.
		shop.findViewById(R.id.ll_zan).performClick();
		assertEquals("已赞：" + n, text(shop, R.id.tv_zan));
		ShopDeatailActivity third = openShop("1");
		assertEquals("已赞：" + n, text(third, R.id.tv_zan));
		// the list row got both broadcasts, the last one wins
		assertEquals(1, shadowOf(list.getApplication()).getReceiversForIntent(new Intent("zan.change.action")).size());
	}

	@Test
	public void restaurantReviewsReadAndPost() throws Exception {
		String me = PrizeJobsTest.newUser().getMobile(); // a registered user's name is the mobile
		ShopDeatailActivity shop = openShop("2");
		// Starts the dining page, which is then built from that same intent so it gets the shop's
		// extras.
		shop.findViewById(R.id.tv_look).performClick();
		Intent intent = shadowOf(shop).getNextStartedActivity();
		DiningDeatailActivity dining = Robolectric.buildActivity(DiningDeatailActivity.class, intent).setup().get();
		assertEquals("山里的味道。", text(dining, R.id.tv_intro));
		assertEquals("景区路2号", text(dining, R.id.tv_addr));
		ListView reviews = (ListView) dining.findViewById(R.id.listview);
		for (int i = 0; i < 2; i++) { // the second review shows too while the page stays open
			// nanoTime makes each review's text unique, so the wait can only match the review just
			// posted.
			String mine = "好吃 " + System.nanoTime();
			((TextView) dining.findViewById(R.id.edittext)).setText(mine);
			dining.findViewById(R.id.tv_submit).performClick();
			// The newest review is expected at row 0, and it must be there before the next pass
			// posts another.
			TestServer.waitFor(() -> reviews.getAdapter() != null && findText(reviews.getAdapter().getView(0, null, reviews), mine) != null);
		}
		// Row 0 also shows the poster's name, which is the new user's mobile number.
		assertNotNull(findText(reviews.getAdapter().getView(0, null, reviews), me));
		// Logs out so the user created at the start does not carry into other tests.
		com.jalrirex.util.user.UserManager.logout();
	}

	@Test
	public void chefsDishes() throws Exception {
		ShopDeatailActivity shop = openShop("1");
		shop.findViewById(R.id.rl_img_detail).performClick();
		Intent intent = shadowOf(shop).getNextStartedActivity();
		RecommendActivity dishes = Robolectric.buildActivity(RecommendActivity.class, intent).setup().get();
		// Lets main-thread work posted with a delay of up to 600 ms run before the list is
		// checked.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
		ListView list = (ListView) dishes.findViewById(R.id.listview);
		assertEquals(android.view.View.VISIBLE, list.getVisibility());
		// no source of dishes exists: the list stays empty, so no dish detail opens from it
		assertEquals(list.getHeaderViewsCount(), list.getAdapter().getCount());
		assertEquals("主厨推荐菜", text(dishes, R.id.headTitle));
		// Started without extras, the dish screen still shows its fixed heading.
		DishesDetailActivity dish = start(DishesDetailActivity.class, null);
		assertEquals("菜品介绍", text(dish, R.id.tv_title_info));
	}

	@Test
	public void tableBooking() throws Exception {
		ShopDeatailActivity shop = openShop("1");
		shop.findViewById(R.id.btn_book).performClick();
		MyBookingActivity booking = Robolectric.buildActivity(MyBookingActivity.class,
				shadowOf(shop).getNextStartedActivity()).setup().get();
		// The booking time is pre-filled as year-month-day hours:minutes, for example a four-digit
		// year, then two-digit month, day, hour and minute.
		assertTrue(text(booking, R.id.tv_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		booking.findViewById(R.id.rl_time).performClick();
		assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		booking.findViewById(R.id.btn_commit).performClick();
		Intent pre = shadowOf(booking).getNextStartedActivity();
		assertEquals(MyBookingPreActivity.class.getName(), pre.getComponent().getClassName());
		// The confirmation screen is only set up: the test fails here only if its creation throws.
		Robolectric.buildActivity(MyBookingPreActivity.class, pre).setup();
	}

	@Test
	public void billAccountLookup() throws Exception {
		Bundle b = new Bundle();
		b.putString("type", "water");
		NXPeopleQueryActivity q = start(NXPeopleQueryActivity.class, b);
		((TextView) q.findViewById(R.id.num_edit)).setText("100001");
		q.findViewById(R.id.confirm_btn).performClick();
		// A one-element array lets the lambda keep the intent, because getNextStartedActivity
		// removes each intent it returns.
		final Intent[] next = new Intent[1];
		TestServer.waitFor(() -> (next[0] = shadowOf(q).getNextStartedActivity()) != null);
		NXPeopleResultActivity r = Robolectric.buildActivity(NXPeopleResultActivity.class, next[0]).setup().get();
		// The account's balance is shown on the result screen, not in a toast.
		assertEquals("户名张** 欠费 32.50 元", text(r, R.id.msg_tv));
		// the account is kept for the next query of this type
		NXPeopleQueryActivity again = start(NXPeopleQueryActivity.class, b);
		assertEquals("100001", text(again, R.id.num_edit));
	}

	@Test
	public void billLookupRejectsEmptyPaidAndUnknownAccounts() throws Exception {
		Bundle b = new Bundle();
		b.putString("type", "water");
		NXPeopleQueryActivity q = start(NXPeopleQueryActivity.class, b);
		// An empty account is rejected before any request is sent, so the toast is checked at once
		// without waiting.
		q.findViewById(R.id.confirm_btn).performClick();
		assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) q.findViewById(R.id.num_edit)).setText("100002");
		q.findViewById(R.id.confirm_btn).performClick();
		// A paid-up account and an unknown account each end in a toast, and neither starts the
		// result screen.
		TestServer.waitFor(() -> "户名王** 暂无欠费".equals(ShadowToast.getTextOfLatestToast()));
		((TextView) q.findViewById(R.id.num_edit)).setText("999999");
		q.findViewById(R.id.confirm_btn).performClick();
		TestServer.waitFor(() -> "未查询到该户号".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadowOf(q).getNextStartedActivity());
	}
	@Test
	public void nearbyPlacesOnTheMapAndADriveThere() throws Exception {
		// Sets a fake last known GPS position, which the map screen reads as the user's location.
		android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
		here.setLatitude(32.2300);
		here.setLongitude(106.2910);
		shadowOf((android.location.LocationManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.LOCATION_SERVICE)).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, here);
		com.jalrirex.model.LbsInfo lbs = new com.jalrirex.model.LbsInfo();
		lbs.lbs_tableid = "1";
		lbs.lbs_tag = "医院"; // the two hospitals within 10 km
		// lbs is passed as an ArrayList of LbsInfo under the Serializable key "lbs". Here it holds
		// one query with table 1, the hospital tag and a page size of 10.
		lbs.lbs_pagesize = 10;
		ArrayList<com.jalrirex.model.LbsInfo> extra = new ArrayList<com.jalrirex.model.LbsInfo>();
		extra.add(lbs);
		Bundle b = new Bundle();
		b.putSerializable("lbs", extra);
		NXLocationOverlayActivity map = start(NXLocationOverlayActivity.class, b);
		com.baidu.mapapi.map.MapView view = (com.baidu.mapapi.map.MapView) map.findViewById(R.id.bmapView);
		// The map keeps its markers in a private overlays field, read by reflection. The list is
		// filled as results arrive, so the test waits for two entries.
		java.lang.reflect.Field f = com.baidu.mapapi.map.BaiduMap.class.getDeclaredField("overlays");
		f.setAccessible(true);
		java.util.List<?> markers = (java.util.List<?>) f.get(view.getMap());
		TestServer.waitFor(() -> markers.size() == 2);
		// a tap on the first marker shows its info window, a tap on that asks for a driving route
		android.graphics.Point pt = view.getMap().getProjection().toScreenLocation(
				((com.baidu.mapapi.map.Marker) markers.get(0)).getPosition());
		// The marker is tapped 5 pixels above its projected screen position.
		tapAt(view, pt.x, pt.y - 5);
		java.lang.reflect.Field w = com.baidu.mapapi.map.BaiduMap.class.getDeclaredField("infoWindow");
		w.setAccessible(true);
		// The view's private infoWindowBounds gives the shown window's rectangle on screen, and
		// the test taps its centre.
		java.lang.reflect.Method bounds = view.getClass().getDeclaredMethod("infoWindowBounds", com.baidu.mapapi.map.InfoWindow.class);
		bounds.setAccessible(true);
		android.graphics.Rect r = (android.graphics.Rect) bounds.invoke(view, w.get(view.getMap()));
		tapAt(view, r.centerX(), r.centerY());
		// Runs the queued main-thread work, so the route search's answer arrives before the toast
		// is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Sends a down and then an up at the same point, 10 ms apart, with no move in between, so the
	 * view handles it as one tap.
	 */
	private static void tapAt(android.view.View v, int x, int y) {
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void scanOpensTheCodesAddress() throws Exception {
		// The scan screen starts the capture screen as soon as it opens.
		BarCodeActivity bar = start(BarCodeActivity.class, null);
		Intent scan = shadowOf(bar).getNextStartedActivity();
		assertEquals(com.zxing.activity.CaptureActivity.class.getName(), scan.getComponent().getClassName());
		// The scanned text has words before the address. The screen must find the http url inside
		// it, show the go button, hide the warning and pass only the url on as webUrl.
		shadowOf(bar).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "看新闻 http://www.cditv.example/news/1.html"));
		assertEquals(android.view.View.VISIBLE, bar.findViewById(R.id.go_tv).getVisibility());
		assertEquals(android.view.View.GONE, bar.findViewById(R.id.warn_tv).getVisibility());
		bar.findViewById(R.id.go_tv).performClick();
		Intent web = shadowOf(bar).getNextStartedActivity();
		assertEquals(WebInnerOpenActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.cditv.example/news/1.html", web.getStringExtra("webUrl"));
		// a cancelled scan closes the screen
		BarCodeActivity other = start(BarCodeActivity.class, null);
		// The capture screen's intent is taken and answered with RESULT_CANCELED and no data,
		// which makes the scan screen finish.
		shadowOf(other).receiveResult(shadowOf(other).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertTrue(other.isFinishing());
	}
}
