/*
 * Follows the app's start-up through the splash screen: usage records sent to the test log server,
 * a start that keeps going when the config request fails or the config lacks its server list,
 * icons or blocks, and the splash ad cached on one start and shown on the next. startToHome runs
 * Welcome until it opens its next screen, which also leaves the config and ad cache written on
 * disk. configArrives feeds a chosen JSON straight into Welcome's private config callback, and the
 * edited config and URL are restored in a finally block for later tests.
 */
package com.jalrirex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.widget.ImageView;

import com.garvezo.app.R;
import com.garvezo.app.TestServer;
import com.jalrirex.activity.AboutActivity;
import com.jalrirex.activity.WelcomeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrirex.activity.home.HomeActivity;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.api.Constants;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.util.store.AdImageCache;
import com.ocean.net.NetCallBack;
import com.ocean.util.FileTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Usage records reaching the log server, a start that goes on past a late server or a thin config,
 * the splash ad fetched on one start and shown on the next. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	@Before
	public void server() {
		TestServer.get();
	}

	/**
	 * Builds Welcome and waits until it starts its next activity; that intent is dropped and the
	 * Welcome instance is returned.
	 */
	private static WelcomeActivity startToHome() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent[] next = new Intent[1];
		TestServer.waitFor(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null);
		return welcome;
	}

	/**
	 * True when a single record contains every part; parts spread over different records do not
	 * count, so received(["a b", "c"], "a", "c") is false. With no parts the first record matches,
	 * and an empty list gives false.
	 */
	private static boolean received(List<String> records, String... parts) {
		for (String r : records) {
			boolean all = true;
			for (String p : parts) {
				all &= r.contains(p);
			}
			if (all) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void usageRecordsReachTheLogServer() throws Exception {
		// Only records added after this point are checked, so records from earlier tests cannot
		// satisfy the wait.
		int before = TestServer.get().getLogRecords().size();
		startToHome();
		ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
		about.get().findViewById(R.id.jcgx_ll).performClick();
		// The page record awaited below carries a duration, so the About page is left through
		// pause and stop before waiting.
		about.pause().stop();
		TestServer.waitFor(() -> {
			List<String> got = TestServer.get().getLogRecords();
			got = got.subList(before, got.size());
			return received(got, "\"type\":\"session\"", "\"screen\"")
					&& received(got, "\"action\":\"frist_start\"", "欢迎页面")
					&& received(got, "\"action\":\"btn_click\"", "检查更新")
					&& received(got, "\"type\":\"page\"", "\"page\":\"关于\"", "\"duration\"");
		});
	}

	/** Hands Welcome a config as its request would, from the given JSON; the screen it opens. */
	private static Intent configArrives(WelcomeActivity welcome, JsonObject config) throws Exception {
		((NetCallBack) ReflectionHelpers.getField(welcome, "serverTimeCallback"))
				.onSuccess(ApiRequestTask.loadLocalData(ApiConfig.configUrl, config.toString()));
		// One-element array so the lambda can pass the captured intent back out.
		Intent[] next = new Intent[1];
		TestServer.waitFor(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void startGoesOnWhenTheServerIsLateOrTheConfigLacksParts() throws Exception {
		startToHome();
		// The config the first start cached; its JSON is edited below and the original text is
		// written back in the finally block.
		String cached = FileTool.readFile(Constants.mainColumnDir + "sys");
		JsonObject config = new JsonParser().parse(cached).getAsJsonObject();
		String configUrl = ApiConfig.configUrl;
		// Port 1 refuses the connection, so every config request fails quickly.
		ApiConfig.configUrl = "http://127.0.0.1:1/api/config"; // nothing answers there
		try {
			// the request is tried again 2 s later by the main looper, not by holding up its thread
			WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			TestServer.waitFor(() -> ReflectionHelpers.<Integer>getField(welcome, "retryCount") >= 1);
			// Taken at the first failure; the check below allows 1800 ms, 200 ms of slack under
			// the 2 s retry delay.
			long failedAt = SystemClock.uptimeMillis();
			TestServer.waitFor(() -> ReflectionHelpers.<Integer>getField(welcome, "retryCount") >= 2);
			assertTrue(SystemClock.uptimeMillis() - failedAt >= 1800);

			// a config without the server list, whose bar icons can't be fetched: home still opens
			JsonObject data = config.getAsJsonObject("data");
			data.remove("servers");
			for (JsonElement menu : data.getAsJsonArray("blocks").get(0).getAsJsonObject().getAsJsonArray("menus")) {
				menu.getAsJsonObject().addProperty("icon", "http://127.0.0.1:1/gone.png");
				menu.getAsJsonObject().addProperty("icon_selected", "http://127.0.0.1:1/gone.png");
			}
			assertEquals(HomeActivity.class.getName(), configArrives(welcome, config).getComponent().getClassName());

			// one with no blocks: no icons to fetch, and home opens with no tabs
			data.add("blocks", new JsonArray());
			WelcomeActivity second = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			// Written before the config arrives, so Home reads the same block-less config from the
			// cache.
			FileTool.writeFileSdcardFile(Constants.mainColumnDir + "sys", config.toString()); // as its request caches it
			Intent home = configArrives(second, config);
			assertEquals(0, Robolectric.buildActivity(HomeActivity.class, home).setup().get().getTabHost().getTabWidget().getTabCount());
		} finally {
			ApiConfig.configUrl = configUrl;
			// Restored even when an assertion fails, so later tests read the original config and
			// URL.
			FileTool.writeFileSdcardFile(Constants.mainColumnDir + "sys", cached);
		}
	}

	@Test
	public void theSplashAdFetchedOnOneStartIsShownOnTheNext() throws Exception {
		startToHome();
		// The ad URL the first start stored in the cache.
		String ad = AdImageCache.getImageUrl();
		assertTrue(ad, ad.endsWith("/static/ad/splash1.jpg"));

		WelcomeActivity next = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ImageView logo = (ImageView) next.findViewById(R.id.logoIv);
		// The next splash shows a decoded bitmap from the cached ad; the width of 32 separates it
		// from any other drawable the view may hold.
		TestServer.waitFor(() -> logo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 32);
		assertEquals(ad, AdImageCache.getImageUrl());
	}
}
