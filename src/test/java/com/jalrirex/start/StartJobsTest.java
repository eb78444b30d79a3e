package com.jalrirex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.garvezo.app.R;
import com.garvezo.app.TestServer;
import com.jalrirex.activity.AboutActivity;
import com.jalrirex.activity.WelcomeActivity;
import com.jalrirex.util.store.AdImageCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Usage records reaching the log server, the splash ad fetched on one start and shown on the next. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	@Before
	public void server() {
		TestServer.get();
	}

	private static WelcomeActivity startToHome() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent[] next = new Intent[1];
		TestServer.waitFor(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null);
		return welcome;
	}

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
		int before = TestServer.get().getLogRecords().size();
		startToHome();
		ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
		about.get().findViewById(R.id.jcgx_ll).performClick();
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

	@Test
	public void theSplashAdFetchedOnOneStartIsShownOnTheNext() throws Exception {
		startToHome();
		String ad = AdImageCache.getImageUrl();
		assertTrue(ad, ad.endsWith("/static/ad/splash1.jpg"));

		WelcomeActivity next = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ImageView logo = (ImageView) next.findViewById(R.id.logoIv);
		TestServer.waitFor(() -> logo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 32);
		assertEquals(ad, AdImageCache.getImageUrl());
	}
}
