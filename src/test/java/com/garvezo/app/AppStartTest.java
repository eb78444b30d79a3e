/*
 * Runs the app's start path under Robolectric. The welcome activity runs against the test server
 * until it starts Home, and Home is built from that exact intent. Each configured tab is printed
 * with its menu name and activity. The current tab's activity is then built from its tab intent,
 * and the first list rows it loads are printed. Assertions cover the application class, that Home
 * follows welcome, that the first tab is current and that its menu has the expected name.
 */
package com.garvezo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TabHost;

import com.jalrirex.activity.WelcomeActivity;
import com.jalrirex.activity.home.HeadlineActivity;
import com.jalrirex.activity.home.HomeActivity;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.Block;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;

/**
 * The start: Android's part only. CustomApplication is created by Robolectric from the manifest,
 * the launcher activity runs against the replacement server until it opens Home, Home is started
 * with that intent, and what the screen shows is printed. README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startsFromWelcomeAndReachesHomeWithTheConfiguredTabs() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof CustomApplication);
		// Started before the welcome activity so its first requests have a server to reach.
		TestServer.get();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		final Intent[] next = new Intent[1];
		// The one-element array lets the lambda keep the started intent for the assertion below,
		// since a lambda cannot assign a local variable.
		TestServer.waitFor(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null);
		assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
		ShadowTabHost tabs = shadowOf(home.getTabHost());
		String[] tags = { "TOU_TIAO_ACTIVITY", "SHI_PIN_ACTIVITY", "WEN_HUA_ACTIVITY", "SHENG_HUO_ACTIVITY",
				"TUI_JIAN_ACTIVITY" };
		for (String tag : tags) {
			TabHost.TabSpec spec = tabs.getSpecByTag(tag);
			// Tags missing from the tab host are skipped, so only configured tabs are printed.
			if (spec != null) {
				Block.MenusEntity menu = (Block.MenusEntity) shadowOf(spec).getContentAsIntent()
						.getSerializableExtra("menu");
				System.out.println("tab " + tag + ": " + menu.getName() + " -> "
						+ shadowOf(spec).getContentAsIntent().getComponent().getShortClassName());
			}
		}
		assertEquals("TOU_TIAO_ACTIVITY", home.getTabHost().getCurrentTabTag());

		// The tab host's part: the current tab's activity, started with the intent Home gave it.
		Activity headline = Robolectric.buildActivity(HeadlineActivity.class,
				shadowOf(tabs.getCurrentTabSpec()).getContentAsIntent()).setup().get();
		System.out.println("title: " + ((TextView) headline.findViewById(R.id.center)).getText());
		final ListView list = (ListView) ((ViewPager) headline.findViewById(R.id.vpViewPager))
				.getChildAt(0).findViewById(R.id.channel_lv);
		// Header views count toward getCount, so this waits for at least one data row beyond them.
		TestServer.waitFor(() -> list.getAdapter() != null
				&& list.getAdapter().getCount() > list.getHeaderViewsCount());
		// Data rows start after the headers and stop before adapter index 6; e.g. with one header,
		// at most five titles print.
		for (int i = list.getHeaderViewsCount(); i < Math.min(list.getAdapter().getCount(), 6); i++) {
			System.out.println("  row: " + ((ContentStruct) list.getAdapter().getItem(i)).getTitle());
		}
		assertEquals("头条", ((Block.MenusEntity) shadowOf(tabs.getCurrentTabSpec()).getContentAsIntent()
				.getSerializableExtra("menu")).getName());
	}
}
