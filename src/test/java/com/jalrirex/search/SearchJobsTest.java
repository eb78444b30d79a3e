/*
 * Tests search. The search page is opened from the user centre's header button. Each started
 * intent is followed into a SearchResultActivity built by hand. titles renders every adapter row
 * and joins their title texts with "|", so one string comparison checks both content and order.
 * Waiting for an exact string covers loads that finish asynchronously. SearchHistory is read
 * directly to confirm what the history list and its delete and clear controls store.
 */
package com.jalrirex.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvezo.app.R;
import com.garvezo.app.TestServer;
import com.jalrirex.activity.SearchResultActivity;
import com.jalrirex.activity.SearchValueActivity;
import com.jalrirex.activity.user.UserCenterActivity;
import com.jalrirex.util.search.SearchHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Search from the user centre, hot words, sorts, history; rules: empty keyword, sort orders. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

	@Before
	public void server() {
		TestServer.get();
	}

	/**
	 * The header's right button on the user centre must start SearchValueActivity; the test fails
	 * here otherwise.
	 */
	private SearchValueActivity openSearch() throws Exception {
		UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		center.findViewById(R.id.headRight).performClick();
		Intent next = shadowOf(center).getNextStartedActivity();
		assertEquals(SearchValueActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(SearchValueActivity.class, next).setup().get();
	}

	private static SearchResultActivity results(Activity from) {
		// Takes the next started intent, so each search must be matched by exactly one call here
		// to keep the queue in order.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(SearchResultActivity.class, next).setup().get();
	}

	private static String titles(ListView list) {
		StringBuilder sb = new StringBuilder();
		// With no adapter the loop stops at once and gives "". Each row is built fresh with a null
		// convertView.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// No separator before the first title, e.g. "a|b|c" for three rows.
			sb.append(i == 0 ? "" : "|").append(((TextView) row.findViewById(R.id.title_tv)).getText());
		}
		return sb.toString();
	}

	private static String waitTitles(ListView list, String expected) throws Exception {
		// Polls until the joined titles match exactly, then renders them once more for the caller.
		TestServer.waitFor(() -> titles(list).equals(expected));
		return titles(list);
	}

	@Test
	public void searchesByHotWordAndOpensAResult() throws Exception {
		SearchValueActivity search = openSearch();
		AdapterView<?> hot = (AdapterView<?>) search.findViewById(R.id.reimenguanjianchi);
		TestServer.waitFor(() -> hot.getAdapter() != null);
		assertEquals(Arrays.asList("旺苍", "米仓山", "新闻"),
				Arrays.asList(hot.getAdapter().getItem(0), hot.getAdapter().getItem(1), hot.getAdapter().getItem(2)));
		// Position 1 is "米仓山", so the result page searches for that word.
		hot.performItemClick(null, 1, 0);
		SearchResultActivity result = results(search);
		ListView list = (ListView) result.findViewById(R.id.lv_search_result);
		waitTitles(list, "米仓山茶礼盒上架|纪录片《米仓古道》|米仓山国家森林公园|图说：秋色米仓山|米仓山茶获评地理标志产品");
		// Clicking position 2 opens the third row, whose content id must be 1501.
		list.performItemClick(null, 2, 0);
		Intent opened = shadowOf(result).getNextStartedActivity();
		assertEquals("1501", opened.getStringExtra("conID"));
	}

	@Test
	public void historyIsKeptDeletedOneByOneAndCleared() throws Exception {
		// The controller is kept so the screen can be paused and resumed later, bringing the
		// history list up to date with the stored history.
		ActivityController<SearchValueActivity> c = Robolectric.buildActivity(SearchValueActivity.class).setup();
		SearchValueActivity search = c.get();
		View clear = search.findViewById(R.id.search_history_clear_content);
		// With no history yet, the clear control is hidden.
		assertFalse(clear.isShown());
		for (String word : new String[] { "旺苍", "茶叶" }) {
			((EditText) search.findViewById(R.id.headTitle)).setText(word);
			search.findViewById(R.id.headRight).performClick();
			// Each search's started intent is consumed here, so the later click on history is
			// matched to its own results.
			results(search);
		}
		c.pause().resume();
		ListView history = (ListView) search.findViewById(R.id.sousuolishi);
		assertTrue(history.isShown() && clear.isShown());
		// The newest word comes first: "茶叶" was searched last and is row 0, leaving "旺苍" at row 1.
		assertEquals("茶叶", history.getAdapter().getItem(0));
		history.performItemClick(null, 1, 0);
		assertEquals("旺苍", results(search).getIntent().getStringExtra("searchValue"));

		// Deletes row 0 ("茶叶") with the row's own delete button.
		history.getAdapter().getView(0, null, history).findViewById(R.id.delete).performClick();
		c.pause().resume();
		assertEquals(Arrays.asList("旺苍"), SearchHistory.getAll());
		assertEquals(1, history.getAdapter().getCount());

		clear.performClick();
		// After a clear, both the list and the clear control are hidden and the store is empty.
		assertFalse(history.isShown() || clear.isShown());
		assertTrue(SearchHistory.getAll().isEmpty());
	}

	@Test
	public void emptyKeywordIsRefusedOnBothPages() throws Exception {
		SearchValueActivity search = Robolectric.buildActivity(SearchValueActivity.class).setup().get();
		search.findViewById(R.id.headRight).performClick();
		assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());

		// Without a searchValue extra the result page finishes at once and saves nothing to
		// history.
		SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class).setup().get();
		assertTrue(result.isFinishing());
		assertTrue(SearchHistory.getAll().isEmpty());
	}

	@Test
	public void sortOrdersAskForNewestMostViewedAndMostCommented() throws Exception {
		Intent intent = new Intent().putExtra("searchValue", "非遗");
		SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
		ListView list = (ListView) result.findViewById(R.id.lv_search_result);
		// Default order. rd_rq reverses these three, and rd_zx gives the default order back.
		waitTitles(list, "非遗展演周开幕|广播：说说旺苍端公戏|旺苍木偶戏进校园");
		result.findViewById(R.id.rd_rq).performClick();
		waitTitles(list, "旺苍木偶戏进校园|广播：说说旺苍端公戏|非遗展演周开幕");
		result.findViewById(R.id.rd_zx).performClick();
		waitTitles(list, "非遗展演周开幕|广播：说说旺苍端公戏|旺苍木偶戏进校园");
		result.findViewById(R.id.rd_hp).performClick();
		// For rd_hp only the row count is checked, along with the page still running.
		TestServer.waitFor(() -> titles(list).split("\\|").length == 3 && !result.isFinishing());
	}
}
