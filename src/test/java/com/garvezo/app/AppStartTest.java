package com.garvezo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabHost;

import com.jalrirex.activity.WelcomeActivity;
import com.jalrirex.activity.home.HomeActivity;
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
		TestServer.get();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		final Intent[] next = new Intent[1];
		TestServer.waitFor(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null);
		assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());

		org.robolectric.shadows.ShadowLog.stream = System.out;
		System.out.println("sys=" + com.ocean.util.FileTool.readFile(com.jalrirex.api.Constants.mainColumnDir + "sys"));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
		ShadowTabHost tabs = shadowOf(home.getTabHost());
		String[] tags = { "TOU_TIAO_ACTIVITY", "SHI_PIN_ACTIVITY", "WEN_HUA_ACTIVITY", "SHENG_HUO_ACTIVITY",
				"TUI_JIAN_ACTIVITY" };
		for (String tag : tags) {
			TabHost.TabSpec spec = tabs.getSpecByTag(tag);
			if (spec != null) {
				Block.MenusEntity menu = (Block.MenusEntity) shadowOf(spec).getContentAsIntent()
						.getSerializableExtra("menu");
				System.out.println("tab " + tag + ": " + menu.getName() + " -> "
						+ shadowOf(spec).getContentAsIntent().getComponent().getShortClassName());
			}
		}
		assertEquals("TOU_TIAO_ACTIVITY", home.getTabHost().getCurrentTabTag());
		assertEquals("头条", ((Block.MenusEntity) shadowOf(tabs.getCurrentTabSpec()).getContentAsIntent()
				.getSerializableExtra("menu")).getName());
	}
}
