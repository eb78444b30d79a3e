/*
 * Starts screens that no shown code opens, by building each activity directly with the extras it
 * reads. Several tests first run the start flow from WelcomeActivity to HomeActivity so that data
 * fetched at start is in place. Two screens are then built with a copy of Home's video-tab intent.
 * The count helper walks a view tree to find widgets that appear only after loading. Tests that
 * depend on loading poll through TestServer.waitFor.
 */
package com.jalrirex.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvezo.app.R;
import com.garvezo.app.TestServer;
import com.jalrirex.activity.NXZBActivity;
import com.jalrirex.activity.OtherActivity;
import com.jalrirex.activity.ScaleImageViewActivity;
import com.jalrirex.activity.TestActivity;
import com.jalrirex.activity.WelcomeActivity;
import com.jalrirex.activity.home.ChengShiActivity;
import com.jalrirex.activity.home.DemandLiveActivity;
import com.jalrirex.activity.home.HomeActivity;
import com.jalrirex.activity.home.ZhengWuActivity;
import com.jalrirex.api.Constants;
import com.jalrirex.view.ZbChannelView;
import com.jalrirex.adapter.GovGridAdapter;
import com.ocean.util.FileTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screens no code opens, started as Android starts a declared activity with the extras it reads. */
@RunWith(RobolectricTestRunner.class)
public class UnopenedScreensTest {

	@Before
	public void server() {
		TestServer.get();
	}

	/**
	 * Counts the root itself, then recurses into its children. The instanceof test in the loop
	 * condition ends the loop at once for a view that is not a ViewGroup.
	 */
	private static int count(View v, Class<?> type) {
		int n = type.isInstance(v) ? 1 : 0;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			n += count(((ViewGroup) v).getChildAt(i), type);
		}
		return n;
	}

	/** Runs the start until Home and gives Home's video tab intent (its "menu" extra is what the other video tabs read). */
	private static Intent videoTabAfterStart() throws Exception {
		// The welcome screen starts Home after its loading is done, so the started-activity queue
		// is polled until Home's intent appears.
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent[] next = new Intent[1];
		TestServer.waitFor(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
		// The video tab's intent is taken from the SHI_PIN_ACTIVITY tab spec and not started, so
		// callers can reuse its extras.
		return shadowOf(shadowOf(home.getTabHost()).getSpecByTag("SHI_PIN_ACTIVITY")).getContentAsIntent();
	}

	@Test
	public void videoTabVariantsShowLiveChannelsAndVodCategories() throws Exception {
		Intent video = videoTabAfterStart();
		for (Class<? extends Activity> tab : java.util.Arrays.asList(ChengShiActivity.class, DemandLiveActivity.class)) {
			// Copying the intent keeps its extras; only the target class changes to each variant.
			Activity a = Robolectric.buildActivity(tab, new Intent(video).setClass(RuntimeEnvironment.getApplication(), tab))
					.setup().get();
			View root = a.getWindow().getDecorView();
			// Done once at least one ZbChannelView exists anywhere under the decor view.
			TestServer.waitFor(() -> count(root, ZbChannelView.class) > 0);
		}
	}

	@Test
	public void zhengWuShowsFourGridsOfTheCachedConfigsGovernmentBlock() throws Exception {
		// The returned intent is ignored; only the start flow's side effects are needed before
		// ZhengWuActivity is built.
		videoTabAfterStart();
		ZhengWuActivity zw = Robolectric.buildActivity(ZhengWuActivity.class).setup().get();
		ViewGroup content = (ViewGroup) zw.findViewById(R.id.content_layout);
		// Exactly four grids; the last, at index 3, has the title "政务 3".
		assertEquals(4, content.getChildCount());
		assertEquals("政务 3", ((TextView) content.getChildAt(3).findViewById(R.id.cat_title_txt)).getText().toString());
		android.widget.GridView grid = (android.widget.GridView) content.getChildAt(0).findViewById(R.id.cat_data_grid);
		assertTrue(grid.getAdapter() instanceof GovGridAdapter && grid.getAdapter().getCount() > 0);
	}

	@Test
	public void testScreenListsItsCategory() throws Exception {
		Robolectric.buildActivity(TestActivity.class).setup();
		// Waits until the file named 1063 under listContentDir is non-empty, which shows the
		// screen fetched and stored its list.
		TestServer.waitFor(() -> FileTool.readFile(Constants.listContentDir + "1063").length() > 0);
	}

	@Test
	public void otherAndNxzbScreensShowTheirLayoutAndTitle() {
		Activity other = Robolectric.buildActivity(OtherActivity.class).setup().get();
		assertTrue(other.findViewById(R.id.content_tv) != null);
		// The "title" extra is what appears in the header text.
		Activity zb = Robolectric.buildActivity(NXZBActivity.class, new Intent().putExtra("title", "直播")).setup().get();
		assertEquals("直播", ((TextView) zb.findViewById(R.id.headTitle)).getText().toString());
	}

	@Test
	public void scaleImageScreenShowsTheImageNamedByItsExtra() throws Exception {
		String url = TestServer.get().getBase() + "/static/img/1001.jpg";
		Activity a = Robolectric.buildActivity(ScaleImageViewActivity.class, new Intent().putExtra("imgUrl", url)).setup().get();
		ImageView image = (ImageView) a.findViewById(R.id.imgIv);
		// The drawable must be a bitmap exactly 32 pixels wide, the width of the image served at
		// that path.
		TestServer.waitFor(() -> image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 32);
	}
}
