/*
 * Tests the Home tabs by running WelcomeActivity until it starts Home, taking each tab's content
 * intent from Home's TabHost, and starting that tab activity with it. Helpers walk the view tree
 * to collect TextView texts. rowTitles first lays a list out at a fixed size so its rows exist as
 * child views. The featured-tab test also points the list URL at a closed port to check that the
 * catalog is read back from cache.
 */
package com.jalrirex.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvezo.app.R;
import com.garvezo.app.TestServer;
import com.jalrirex.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The Home tabs for news, culture and the featured list, each started with the intent Home builds. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsJobsTest {

	/** Runs the start until Home opens, then starts the tab activity with Home's TabSpec intent. */
	static <T extends Activity> T openTab(String tag, Class<T> type) throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		final Intent[] next = new Intent[1];
		// Polls until the welcome screen starts its next activity, which is expected to be Home;
		// the array lets the lambda keep that intent.
		TestServer.waitFor(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
		// The shadow TabHost finds the spec by tag, and its shadow yields the intent the tab would
		// start.
		Intent tab = shadowOf(shadowOf(home.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		return Robolectric.buildActivity(type, tab).setup().get();
	}

	/** Texts of every TextView with the given id under the view. */
	public static List<String> texts(View v, int id) {
		List<String> out = new ArrayList<String>();
		// Depth-first: a matching view comes before its children, and children are visited in
		// index order.
		if (v.getId() == id && v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i), id));
			}
		}
		return out;
	}

	public static List<String> allTexts(View v) {
		List<String> out = new ArrayList<String>();
		if (v instanceof TextView) {
			// Gives "entryName=text", or "=text" for a view without a positive id, such as
			// View.NO_ID (-1).
			out.add((v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + "=" + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(allTexts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	public static List<String> rowTitles(ListView list) {
		// A ListView creates row views only on layout, so without this step texts would find no
		// rows; only rows fitting 1080 × 4000 px are included.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
		return texts(list, R.id.title_tv);
	}

	@Test
	public void headlineShowsTheChannelListBannerAndFunctionBar() throws Exception {
		HeadlineActivity a = openTab("TOU_TIAO_ACTIVITY", HeadlineActivity.class);
		android.support.v4.view.ViewPager pager = a.findViewById(R.id.vpViewPager);
		// The pager has one page per subscribed channel.
		assertEquals(2, pager.getAdapter().getCount()); // one page per tab: 要闻, 本地 (风光 is not subscribed)
		View page = ((com.jalrirex.adapter.ViewPagerAdapter) pager.getAdapter()).getPage(0);
		ListView list = page.findViewById(R.id.channel_lv);
		TestServer.waitFor(() -> rowTitles(list).contains("旺苍县召开经济工作会议")
				&& texts(page, R.id.desc_titl_tv).contains("专题：乡村振兴在旺苍"));
		assertEquals("[非遗, 风光]", texts(page, R.id.item_function_name).toString());
		// Loading the page also writes the list file named "6" under listContentDir.
		assertTrue(new java.io.File(com.jalrirex.api.Constants.listContentDir + "6").length() > 0);
		// the last row is the oldest article (contenttype 2): it opens the article screen
		int pos = list.getCount() - 1 - list.getFooterViewsCount();
		list.performItemClick(list.getChildAt(pos), pos, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals("com.jalrirex.activity.TxtImgActivity", open.getComponent().getClassName());
		assertEquals("1001", open.getStringExtra("conID"));
	}

	@Test
	public void tappingTheBannerRowOpensNothing() throws Exception {
		HeadlineActivity a = openTab("TOU_TIAO_ACTIVITY", HeadlineActivity.class);
		View page = ((com.jalrirex.adapter.ViewPagerAdapter) ((android.support.v4.view.ViewPager) a.findViewById(R.id.vpViewPager)).getAdapter()).getPage(0);
		ListView list = page.findViewById(R.id.channel_lv);
		TestServer.waitFor(() -> rowTitles(list).size() > 0 && texts(page, R.id.desc_titl_tv).contains("专题：乡村振兴在旺苍"));
		// Row 0 holds the banner, so tapping it starts no activity.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void cultureGridOpensTheItemByItsType() throws Exception {
		CultureActivity a = openTab("WEN_HUA_ACTIVITY", CultureActivity.class);
		View root = a.findViewById(R.id.content_layout);
		assertEquals("[非遗, 视听]", texts(root, R.id.cat_title_txt).toString());
		ViewGroup group = (ViewGroup) ((ViewGroup) root).getChildAt(0);
		AdapterView<?> grid = group.findViewById(R.id.cat_data_grid);
		// An unspecified height lets the grid measure every cell, so the layout creates all of
		// them.
		grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		grid.layout(0, 0, 1080, grid.getMeasuredHeight());
		assertEquals("[木偶戏, 风光图集]", texts(grid, R.id.gridview_text).toString());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals("com.jalrirex.activity.ZhuanTiSmallActivity", open.getComponent().getClassName());
		assertEquals("50", open.getStringExtra("catId"));
		// the video topic (type 16) plays its programme
		AdapterView<?> second = ((ViewGroup) ((ViewGroup) root).getChildAt(1)).findViewById(R.id.cat_data_grid);
		// Passing a null view is enough, since the click is routed by position alone.
		second.performItemClick(null, 0, 0);
		Intent video = shadowOf(a).getNextStartedActivity();
		assertEquals("com.jalrirex.activity.VideoDBActivity", video.getComponent().getClassName());
		assertEquals("2001", video.getStringExtra("conID"));
	}

	@Test
	public void featuredTabListsTheCatalogAndReadsItBackOffline() throws Exception {
		RecommendActivity a = openTab("TUI_JIAN_ACTIVITY", RecommendActivity.class);
		ListView list = a.findViewById(R.id.listview);
		TestServer.waitFor(() -> list.getAdapter() != null && texts(list, R.id.desc_titl_tv).contains("米仓山国家森林公园"));
		assertEquals("[汉王山日出, 木门寺秋景, 鼓城山云海]", imageTitles(list).toString());
		String url = com.jalrirex.api.ApiConfig.listsUrl;
		// Port 1 on localhost refuses connections, so the second screen can only show titles it
		// reads back from cache. The finally block restores the static URL for later tests.
		com.jalrirex.api.ApiConfig.listsUrl = "http://127.0.0.1:1/mob.php?a=lists";
		try {
			RecommendActivity offline = Robolectric.buildActivity(RecommendActivity.class, a.getIntent()).setup().get();
			ListView cached = offline.findViewById(R.id.listview);
			TestServer.waitFor(() -> cached.getAdapter() != null && imageTitles(cached).size() == 3);
		} finally {
			com.jalrirex.api.ApiConfig.listsUrl = url;
		}
	}

	static List<String> imageTitles(ListView list) {
		rowTitles(list);
		List<String> t = texts(list, R.id.image_title_tv);
		// Rows without an image title contribute empty texts, which are dropped.
		t.removeIf(String::isEmpty);
		return t;
	}
}
