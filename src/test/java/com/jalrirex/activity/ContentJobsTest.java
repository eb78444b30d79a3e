/*
 * Robolectric tests of how content opens. The first test drives Navigator.openContent with content
 * parsed from small JSON objects and checks which screen class the next started activity names.
 * The article and info-page tests start those screens with extras through the shared start helper,
 * then check the title, the web body and what a click starts. The web-menu tests send a type_id 7
 * menu entry through Navigator.openMenuItem to check the login gate, the signed in-app url and the
 * hand-off to the browser. One test logs a user in, so the @After logout keeps the next test
 * starting logged out.
 */
package com.jalrirex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.garvezo.app.R;
import com.garvezo.app.TestServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.model.Block;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.UserInfo;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.util.user.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Opening content by its type, the article screen, the fixed info pages and the in-app web page. */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

	/**
	 * Runs after every test, including the one that saves a logged-in user, so login state never
	 * leaks into the next test.
	 */
	@After
	public void logout() {
		UserManager.logout();
	}

	/**
	 * Extras come as key/value pairs, so ("catID", "6", "conID", "1001") puts two string extras.
	 * An odd count makes extras[k + 1] throw ArrayIndexOutOfBoundsException. TestServer.get() is
	 * called before setup(), because setup() runs onCreate, where the screen may already send its
	 * requests.
	 */
	static <T extends Activity> T start(Class<T> type, String... extras) {
		TestServer.get();
		Intent i = new Intent();
		for (int k = 0; k < extras.length; k += 2) {
			i.putExtra(extras[k], extras[k + 1]);
		}
		return Robolectric.buildActivity(type, i).setup().get();
	}

	/**
	 * Gson's fromJson(String) reads leniently, which is why the callers can pass single-quoted
	 * values and unquoted names.
	 */
	static ContentStruct content(String json) {
		return new Gson().fromJson(json, ContentStruct.class);
	}

	/**
	 * getNextStartedActivity removes and returns the most recent intent the activity started, or
	 * null if it started none.
	 */
	static Intent opened(Activity from, ContentStruct c) {
		Navigator.openContent(from, c, "头条", "列表", "");
		return shadowOf(from).getNextStartedActivity();
	}

	@Test
	public void contentOpensTheScreenItsTypeSelects() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// Each row is contenttype, switch_type, switch_value and the expected screen class. A
		// non-empty switch_type changes the screen that contenttype 1 alone would pick (the video
		// screen).
		String[][] cases = { { "2", "", "", TxtImgActivity.class.getName() },
				{ "3", "", "", PicsWatchGalleryActivity.class.getName() },
				{ "4", "", "", AudioActivity.class.getName() },
				{ "1", "", "", VideoDBActivity.class.getName() },
				{ "1", "cat_small", "50;;非遗", ZhuanTiSmallActivity.class.getName() },
				{ "1", "new", "6;;1001", TxtImgActivity.class.getName() },
				{ "1", "storedesc", "11", NXLPXQActivity.class.getName() },
				{ "1", "login", "", LoginActivity.class.getName() } };
		for (String[] c : cases) {
			// For the cat_small row this builds
			// {catid:'6',id:'1001',contenttype:'1',switch_type:'cat_small',switch_value:'50;;非遗'}.
			Intent i = opened(a, content("{catid:'6',id:'1001',contenttype:'" + c[0] + "',switch_type:'" + c[1]
					+ "',switch_value:'" + c[2] + "'}"));
			// The message, for example "1cat_small", names the row that failed.
			assertEquals(c[0] + c[1], c[3], i.getComponent().getClassName());
		}
		// The cat_small value "50;;非遗" is split at ";;": the part before becomes the catId extra
		// and the part after becomes the title extra.
		Intent small = opened(a, content("{catid:'6',id:'1',contenttype:'1',switch_type:'cat_small',switch_value:'50;;非遗'}"));
		assertEquals("50", small.getStringExtra("catId"));
		assertEquals("非遗", small.getStringExtra("title"));
	}

	@Test
	public void articleShowsTheServersTextAndFavouriteAsksForLogin() throws Exception {
		TxtImgActivity a = start(TxtImgActivity.class, "catID", "6", "conID", "1001");
		TextView title = a.findViewById(R.id.titTv);
		// The article arrives from the server after setup(), so the test waits for the title
		// instead of asserting it at once.
		TestServer.waitFor(() -> "旺苍县召开经济工作会议".equals(title.getText().toString()));
		WebView web = a.findViewById(R.id.wv);
		// The body goes to the WebView through loadDataWithBaseURL, and the shadow records the
		// last data loaded that way.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("会议总结了全年经济工作。"));
		// No user is logged in here, so tapping the favourite button starts the login screen
		// instead of saving a favourite.
		a.findViewById(R.id.fav_tv).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Id 404 makes the server answer with an error, and the screen shows that error as a
		// toast.
		start(TxtImgActivity.class, "catID", "6", "conID", "404");
		TestServer.waitFor(() -> "内容不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void infoPageShowsTheCategoryTextAndItsImagesOpen() throws Exception {
		TxtImgNewActivity a = start(TxtImgNewActivity.class, "catID", "21", "title", "注册协议");
		TextView title = a.findViewById(R.id.titTv);
		TestServer.waitFor(() -> "注册协议".equals(title.getText().toString()));
		WebView web = a.findViewById(R.id.wv);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("妥善保管账号和密码"));
		// the page's img onclick calls window.imagelistner
		TxtImgNewActivity.ImageJsBridge bridge = (TxtImgNewActivity.ImageJsBridge) shadowOf(web)
				.getJavascriptInterface("imagelistner");
		// A single image url opens the zoomable image screen.
		bridge.openImage(TestServer.get().getBase() + "/static/img/p1.jpg");
		Intent big = shadowOf(a).getNextStartedActivity();
		assertEquals(ScaleImageViewActivity.class.getName(), big.getComponent().getClassName());
		// The list is url@caption entries joined by ";;", with a trailing separator. The position
		// arrives as the string "1" and must come out as the int extra dselectPos. The default of
		// 0 makes sure the assertion cannot pass when the extra is missing.
		bridge.openPics("http://h/a.jpg@红叶;;http://h/b.jpg@云海;;", "1");
		assertEquals(1, shadowOf(a).getNextStartedActivity().getIntExtra("dselectPos", 0));
	}

	@Test
	public void infoPageWithAnUnknownCategoryTellsTheError() throws Exception {
		// Category 99999 makes the server return an error. Any toast ends the wait, and the title
		// must still be empty afterwards.
		TxtImgNewActivity a = start(TxtImgNewActivity.class, "catID", "99999", "title", "x");
		TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("", ((TextView) a.findViewById(R.id.titTv)).getText().toString());
	}

	/**
	 * Builds a type_id 7 menu entry with target 1 (in-app) whose url points at the test server's
	 * /bbs. The login and auth flags are spliced in as '0' or '1'.
	 */
	static Block.MenusEntity webMenu(String login, String auth) {
		return new Gson().fromJson("{menu_id:'111',name:'论坛',type_data:{type_id:'7',target:'1',login:'" + login
				+ "',auth:'" + auth + "',url:'" + TestServer.get().getBase() + "/bbs'}}", Block.MenusEntity.class);
	}

	@Test
	public void webMenuOpensTheInAppPageWithTheSignedAuthQueryWhenLoggedIn() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// While logged out, a menu entry with login '1' starts the login screen.
		Navigator.openMenuItem(a, "garvezo", webMenu("1", "1"), "生活", null);
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// Logs in for real by posting to the third-party login url. The openid ends in nanoTime,
		// so each run sends a new one.
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(ApiConfig.qqLoginUrl).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("{\"openid\":\"w" + System.nanoTime() + "\",\"from\":\"sina\"}").getBytes("UTF-8"));
		JsonObject r = new Gson().fromJson(new String(c.getInputStream().readAllBytes(), "UTF-8"), JsonObject.class);
		// Only the response's data member is stored as the current user.
		UserManager.saveUserInfo(new Gson().fromJson(r.get("data"), UserInfo.class));
		Navigator.openMenuItem(a, "garvezo", webMenu("1", "1"), "生活", null);
		Intent web = shadowOf(a).getNextStartedActivity();
		String url = web.getStringExtra("webUrl");
		// With auth '1', the query starts with the user's auth, then system=0, then userid.
		assertTrue(url, url.startsWith(TestServer.get().getBase() + "/bbs?auth=" + UserManager.getAuth() + "&system=0&userid="));
		// After userid come time (digits only), k (exactly 32 lowercase hex characters) and a
		// non-empty ua, in that order.
		assertTrue(url, url.matches(".*&time=\\d+&k=[0-9a-f]{32}&ua=.+"));
		// Building the web screen from the same intent must load exactly the url it was handed,
		// with nothing added.
		WebInnerOpenActivity page = Robolectric.buildActivity(WebInnerOpenActivity.class, web).setup().get();
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wv)).getLastLoadedUrl());
	}

	@Test
	public void webMenuWithAnOutsideTargetGoesToTheBrowser() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		Block.MenusEntity m = webMenu("0", "0");
		// The target is changed after parsing. With login '0' no login is needed, and target 0
		// sends the url outside the app.
		m.getType_data().setTarget("0");
		Navigator.openMenuItem(a, "garvezo", m, "生活", null);
		Intent i = shadowOf(a).getNextStartedActivity();
		// The browser intent carries the bare url: no auth query is added when auth is '0'.
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(TestServer.get().getBase() + "/bbs", i.getDataString());
	}
}
