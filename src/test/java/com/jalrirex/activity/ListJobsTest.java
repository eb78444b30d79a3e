/*
 * Robolectric tests of list-type screens: topic pages, category and image lists, the picture
 * gallery, channel editing, highlight tabs and announcements. Screens are started through start,
 * which takes extras as key/value string pairs. Their rows are read through shown, which first
 * lays out the whole window so that the list views create their child rows, then gathers the
 * non-empty texts of one view id. Before the channel test opens the channel screen, it runs the
 * welcome screen until that screen moves on, then reads the saved channel order back from the
 * database.
 */
package com.jalrirex.activity;

import static com.jalrirex.activity.home.HomeTabsJobsTest.allTexts;
import static com.jalrirex.activity.home.HomeTabsJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garvezo.app.R;

import com.garvezo.app.TestServer;

import com.garvezo.app.CustomApplication;
import com.jalrirex.api.Constants;
import com.jalrirex.model.ChannelEntity;
import com.jalrirex.model.ChannelManage;
import com.ocean.security.MD5Tool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Topic pages, category and image lists, the gallery, channels, highlights and announcements. */
@RunWith(RobolectricTestRunner.class)
public class ListJobsTest {

	static <T extends Activity> T start(Class<T> type, String... extras) {
		TestServer.get();
		Intent i = new Intent();
		for (int k = 0; k < extras.length; k += 2) {
			i.putExtra(extras[k], extras[k + 1]);
		}
		return Robolectric.buildActivity(type, i).setup().get();
	}

	/** Lays the screen out and gives the texts of the TextViews with the id. */
	static List<String> shown(Activity a, int id) {
		// List and grid views create child rows only during layout, so the window is measured and
		// laid out at 1080 by 4000 pixels. The tall height lets many rows exist at once.
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 4000);
		List<String> t = texts(root, id);
		// Drops empty texts, for example views with the same id that have nothing set, so sizes
		// and contents count only filled rows.
		t.removeIf(String::isEmpty);
		return t;
	}

	static String next(Activity a) {
		// Throws NullPointerException when nothing was started.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void topicPagesShowTheirListDescriptionAndSubMenu() throws Exception {
		// the culture grid's 木偶戏 item (type 14, menu 311)
		ZhuanTiSmallActivity small = start(ZhuanTiSmallActivity.class, "catId", "50", "title", "木偶戏", "menu_id", "311");
		// Waits until both the two titles and the one content block have arrived, because they
		// come back separately.
		TestServer.waitFor(() -> shown(small, R.id.title_tv).size() == 2 && shown(small, R.id.content).size() == 1);
		assertEquals("[广播：说说旺苍端公戏, 旺苍木偶戏进校园]", shown(small, R.id.title_tv).toString());
		assertEquals("[非物质文化遗产]", shown(small, R.id.description).toString());
		AdapterView<?> menu = small.findViewById(R.id.childrenMenu);
		// The first sub-menu entry must open the article with id 1601.
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		Intent article = shadowOf(small).getNextStartedActivity();
		assertEquals(TxtImgActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("1601", article.getStringExtra("conID"));
		// switch cat_big: the topic's sub-categories with their first item
		ZhuanTiActivity big = start(ZhuanTiActivity.class, "catId", "50", "title", "非遗");
		TestServer.waitFor(() -> shown(big, R.id.item_title_info).contains("非遗幻灯"));
		assertEquals("[非遗展演周开幕]", shown(big, R.id.pdesc).toString());
	}

	@Test
	public void categoryAndImageListsShowTheirItems() throws Exception {
		CatConListActivity cat = start(CatConListActivity.class, "catID", "50", "catName", "非遗", "pageName", "文化");
		TestServer.waitFor(() -> shown(cat, R.id.item_title_info).contains("非遗幻灯"));
		TxtPicListActivity txt = start(TxtPicListActivity.class, "catId", "8", "title", "本地");
		TestServer.waitFor(() -> shown(txt, R.id.title_tv).size() > 0);
		assertTrue(shown(txt, R.id.title_tv).toString(), shown(txt, R.id.title_tv).contains("嘉川镇举办农民丰收节"));
		BigImageListActivity img = start(BigImageListActivity.class, "catId", "40", "title", "风光");
		TestServer.waitFor(() -> shown(img, R.id.title_tv).size() == 3);
		assertEquals("[汉王山日出, 木门寺秋景, 鼓城山云海]", shown(img, R.id.title_tv).toString());
	}

	@Test
	public void galleryShowsThePicturesAndSavesOneToTheCard() throws Exception {
		PicsWatchGalleryActivity a = start(PicsWatchGalleryActivity.class, "catID", "6", "conID", "1005");
		TestServer.waitFor(() -> shown(a, R.id.titTv).contains("图说：秋色米仓山"));
		assertEquals("[红叶]", shown(a, R.id.descTv).toString());
		// The current page reads "1" and the count view reads " | 2", so together they must read
		// "1 | 2".
		assertEquals("1 | 2", shown(a, R.id.pageNumTv).get(0) + ((TextView) a.findViewById(R.id.pageNumCount)).getText());
		a.findViewById(R.id.img_download).performClick();
		String url = TestServer.get().getBase() + "/static/img/p1005a.jpg";
		// The saved file is named by the MD5 of the image url plus ".jpg", inside the image folder
		// on external storage.
		File saved = new File(android.os.Environment.getExternalStorageDirectory() + Constants.imageDirSuffix + MD5Tool.md5(url) + ".jpg");
		// The wait requires both a non-empty file and the success toast.
		TestServer.waitFor(() -> saved.length() > 0 && ShadowToast.getTextOfLatestToast().startsWith("成功保存到"));
		// the save-to-gallery screen pages the urls it is given
		Intent i = new Intent().putExtra("imageUrls", new ArrayList<String>(Arrays.asList(url, url, url))).putExtra("index", 1);
		// index 1 counts from zero, so the screen must show the second page as "2".
		PicsWatchGalleryDowloadActivity d = Robolectric.buildActivity(PicsWatchGalleryDowloadActivity.class, i).setup().get();
		assertEquals("2", ((TextView) d.findViewById(R.id.pageNumTv)).getText().toString());
		// an unknown id shows the server's answer
		start(PicsWatchGalleryActivity.class, "catID", "6", "conID", "404");
		TestServer.waitFor(() -> "内容不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void channelsAreSeededFromTheConfigAndAMoveIsKeptInTheDatabase() throws Exception {
		// The welcome screen seeds the channels from the config. The test waits until it starts
		// its next screen so that the seeding is done.
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		TestServer.waitFor(() -> shadowOf(welcome).getNextStartedActivity() != null);
		ChannelActivity a = start(ChannelActivity.class);
		// Called only for its layout, so the grids have child views before getChildAt(0) is used.
		shown(a, R.id.text_item);
		AdapterView<?> user = a.findViewById(R.id.userGridView);
		AdapterView<?> other = a.findViewById(R.id.otherGridView);
		assertEquals("[要闻, 本地] [风光]", texts(user, R.id.text_item) + " " + texts(other, R.id.text_item));
		// Tapping the only other channel moves it into the user's channels. The move finishes
		// later, so the counts are awaited.
		other.performItemClick(other.getChildAt(0), 0, 0);
		TestServer.waitFor(() -> user.getAdapter().getCount() == 3 && other.getAdapter().getCount() == 0);
		// Leaving the screen is what must store the new order: the database is read back after
		// this call.
		a.onBackPressed();
		List<String> kept = new ArrayList<String>();
		for (ChannelEntity c : ChannelManage.getManage(CustomApplication.getApp().getDbHelper()).getUserChannel().getLists()) {
			kept.add(c.getName());
		}
		assertEquals("[要闻, 本地, 风光]", kept.toString());
	}

	@Test
	public void highlightsShowTheCategoryTabsAndTheFirstList() throws Exception {
		NXJRCDActivity a = start(NXJRCDActivity.class, "catId", "1", "title", "今日重点");
		TestServer.waitFor(() -> shown(a, R.id.title_tv).contains("旺苍县召开经济工作会议"));
		// The tab labels appear in allTexts as "=要闻" and "=本地".
		assertTrue(allTexts(a.getWindow().getDecorView()).toString(), allTexts(a.getWindow().getDecorView()).containsAll(Arrays.asList("=要闻", "=本地")));
	}

	@Test
	public void announcementsListTheServersNotices() throws Exception {
		GgInfoActivity a = start(GgInfoActivity.class);
		// Waits for exactly two notices, which are then compared in full and in order.
		TestServer.waitFor(() -> shown(a, R.id.summary_tv).size() == 2);
		assertEquals("[2月10日至17日办事大厅暂停窗口服务，网上办理照常。, 东河镇新华街片区11月20日8时至18时停水检修。]",
				shown(a, R.id.summary_tv).toString());
	}
}
