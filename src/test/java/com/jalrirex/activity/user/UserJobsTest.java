/*
 * Drives the account jobs through the real screens under Robolectric against TestServer:
 * registration, login, profile, favourites, bookmarks, watch history and daily sign-in gold. Every
 * test starts logged out and draws a fresh mobile from newMobile, so accounts do not collide.
 * register, login and registerAndLogin reach a logged-in state through the UI. Answers arrive
 * asynchronously, so checks poll with TestServer.waitFor on a toast, popup or field. Private
 * fields and the server's account store are read by reflection. The rules section feeds invalid
 * forms row by row and checks the toast each one gives.
 */
package com.jalrirex.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvezo.app.R;
import com.garvezo.app.TestServer;
import com.jalrirex.activity.AuthenticationPhoneActivity;
import com.jalrirex.activity.NXFindPwdActivity;
import com.jalrirex.activity.VideoDBActivity;
import com.jalrirex.activity.VideoHuiFangActivity;
import com.jalrirex.activity.WelcomeActivity;
import com.jalrirex.activity.home.HomeActivity;
import com.jalrirex.api.Constants;
import com.jalrirex.helper.history.PlayLogHelper;
import com.jalrirex.model.LiveItemStruct;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.video.VideoJobsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

/** User centre and account jobs, run through the app's screens against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {

	/**
	 * Seeds newMobile with the current time modulo 10,000,000, so separate runs draw different
	 * numbers. seq is shared by every test in the run and keeps mobiles and usernames apart within
	 * it.
	 */
	private static final long START = System.currentTimeMillis() % 10000000L;
	private static int seq;

	@Before
	public void loggedOut() {
		// Runs before every test: it obtains the TestServer and clears any login an earlier test
		// left, so each test begins as a guest.
		TestServer.get();
		UserManager.logout();
	}

	/** Digits 3-5 come again at 6-8, as in 13913913900 (the profile's mask must hide only the first run). */
	static String newMobile() {
		// Builds an 11-digit number from "13" and nine zero-padded digits, then repeats digits 3-5
		// over 6-8. For example, START 1234567 and seq 0 give m = 13123456700, which becomes
		// 131234 + 234 + 00 = 13123423400. The last two digits come from seq, since START*100
		// stays below 10^9.
		String m = "13" + String.format("%09d", (START * 100 + seq++) % 1000000000L);
		return m.substring(0, 6) + m.substring(3, 6) + m.substring(9);
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) throws Exception {
		// getDeclaredField sees only the fields declared on that exact class, so the loop climbs
		// the superclasses to reach fields a base activity declares. The first match wins. A wrong
		// T fails only at the caller's assignment, as a ClassCastException.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		// Reached after Object, whose superclass is null.
		throw new NoSuchFieldException(name);
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String popupText(PopupWindow p, int id) {
		return ((TextView) p.getContentView().findViewById(id)).getText().toString();
	}

	static void waitToast(String text) throws Exception {
		// Passes as soon as the latest toast has this text, even one shown earlier. That is why
		// submitShows and login reset the toasts before clicking.
		TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Asks RegActivity for an SMS code; returns the code shown in its popup. */
	static String smsCode(RegActivity reg, String mobile) throws Exception {
		type(reg, R.id.reg_mobile_et, mobile);
		click(reg, R.id.getIdentifyingCode);
		// The popup is read from the private field after the click, and waited on because the
		// request answers asynchronously.
		PopupWindow ok = field(reg, "popupOk");
		TestServer.waitFor(ok::isShowing);
		ok.dismiss();
		// Keeps only the digits of the popup message and uses them as the code.
		return popupText(ok, R.id.content).replaceAll("\\D", "");
	}

	/**
	 * Builds a fresh activity per call, so no state from an earlier submit carries into the next
	 * case. No code is requested; callers pass one.
	 */
	static RegActivity fillRegistration(String mobile, String code, String pwd, String pwd2, boolean agree) {
		RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
		type(reg, R.id.reg_mobile_et, mobile);
		type(reg, R.id.reg_yzm_et, code);
		type(reg, R.id.reg_pwd_et, pwd);
		type(reg, R.id.reg_repwd_et, pwd2);
		((CheckBox) reg.findViewById(R.id.checkBox_agree)).setChecked(agree);
		return reg;
	}

	/** Registers through RegActivity; returns the mobile. */
	static String register(String pwd) throws Exception {
		String mobile = newMobile();
		RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
		// The code is requested for the new mobile first; the remaining fields are then filled on
		// the same screen.
		String code = smsCode(reg, mobile);
		type(reg, R.id.reg_yzm_et, code);
		type(reg, R.id.reg_pwd_et, pwd);
		type(reg, R.id.reg_repwd_et, pwd);
		((CheckBox) reg.findViewById(R.id.checkBox_agree)).setChecked(true);
		click(reg, R.id.reg_submit_tv);
		// A showing imagePopup is the sign that registration succeeded.
		PopupWindow done = field(reg, "imagePopup");
		TestServer.waitFor(done::isShowing);
		return mobile;
	}

	/** Logs in through LoginActivity; returns the screen (finished on success). */
	static LoginActivity login(String account, String pwd) throws Exception {
		// Each attempt gets a fresh LoginActivity. The screen is returned whatever the outcome;
		// callers check isFinishing or the toast.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_account_et, account);
		type(login, R.id.login_pwd_et, pwd);
		// Clears old toasts so the wait below sees only this attempt's answer, success or failure.
		ShadowToast.reset();
		click(login, R.id.login_submit_tv);
		TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return login;
	}

	static String registerAndLogin(String pwd) throws Exception {
		String mobile = register(pwd);
		// A finishing LoginActivity is the sign of a successful login.
		assertTrue(login(mobile, pwd).isFinishing());
		return mobile;
	}


	/** The app from its launcher to Home; returns the tab activity of the given tag, started with Home's intent. */
	static Activity homeTab(String tag) throws Exception {
		// Same launch path as the user opening the app, so the tab activity receives exactly the
		// intent Home prepared for it.
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		final Intent[] next = new Intent[1];
		TestServer.waitFor(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
		Intent tab = shadowOf(shadowOf(home.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		// The class named in the tab's intent is loaded by name, so any tab tag can be opened
		// through one helper.
		return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(tab.getComponent().getClassName()), tab)
				.setup().get();
	}

	static String next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// getNextStartedActivity takes the intent off Robolectric's queue, so repeated calls see
		// later starts. It returns null when nothing was started.
		return i == null ? null : i.getComponent().getClassName();
	}

	static String rowTitle(ListView list, int pos) {
		// getView with a null convertView makes the adapter build a new row, so the title is read
		// without laying out the list.
		return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(R.id.title_tv)).getText().toString();
	}

	static void longPressAndConfirm(ListView list, int pos) {
		// Calls the long-click listener directly with a null view, so the listener may use only
		// the position.
		list.getOnItemLongClickListener().onItemLongClick(list, null, pos, pos);
		confirm();
	}

	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the main-thread work the click queued, so list and history changes are applied
		// before the caller asserts.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Opens a programme in VideoDBActivity, as Navigator does, goes on off Wi-Fi and waits until its detail is shown. */
	static VideoDBActivity openVideo(String catId, String conId) throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), VideoDBActivity.class);
		i.putExtra("catID", catId);
		i.putExtra("conID", conId);
		VideoDBActivity v = Robolectric.buildActivity(VideoDBActivity.class, i).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick(); // "not on Wi-Fi, go on?"
		// currentContent is set only once the programme's detail has loaded; the field is read by
		// reflection on each poll.
		TestServer.waitFor(() -> field(v, "currentContent") != null);
		return v;
	}

	/** Opens the catch-up of the channel 旺苍综合 an hour back, as its programme guide does, and waits for its detail. */
	static VideoHuiFangActivity openCatchUp() throws Exception {
		LiveItemStruct ch = VideoJobsTest.channel("旺苍综合");
		// The window is the hour that ended an hour ago. For example, now = 10,000,000 ms gives an
		// end of 6,400,000 and a start of 2,800,000, both passed as strings.
		long end = System.currentTimeMillis() - 3600000L;
		Intent i = new Intent().putExtra("catID", ch.getCatid()).putExtra("conID", ch.getId()).putExtra("title", ch.getTitle())
				.putExtra("android_url_hf", ch.getAndroid_url_hf()).putExtra("isHuiFang", true)
				.putExtra("wsStreamTimeABS", String.valueOf(end - 3600000L)).putExtra("wsStreamTimeABSEnd", String.valueOf(end));
		VideoHuiFangActivity v = Robolectric.buildActivity(VideoHuiFangActivity.class, i).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		TestServer.waitFor(() -> field(v, "currentContent") != null);
		return v;
	}

	/** The SMS the server sent to that mobile (the user reads it on the phone). */
	static String sentSms(String mobile) throws Exception {
		// Reads the server's private accounts object and calls its lastCode method, so codes the
		// screens do not show can still be typed in.
		Object accounts = field(TestServer.get(), "accounts");
		java.lang.reflect.Method m = accounts.getClass().getDeclaredMethod("lastCode", String.class);
		m.setAccessible(true);
		return (String) m.invoke(accounts, mobile);
	}

	@Test
	public void registerWithSmsCodeThenLogInWithThatPassword() throws Exception {
		String mobile = register("secret1");
		LoginActivity login = login(mobile, "secret1");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing());
		// RESULT_OK tells the screen that opened login that it succeeded.
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(mobile, UserManager.getUserInfo().getMobile());
		assertTrue(UserManager.isLogin());
	}

	@Test
	public void homeAvatarOpensTheUserCentreWithProfileAndGold() throws Exception {
		String mobile = registerAndLogin("secret1");
		Activity headline = homeTab("TOU_TIAO_ACTIVITY");
		click(headline, R.id.rightImage);
		Intent i = shadowOf(headline).getNextStartedActivity();
		assertEquals(UserCenterActivity.class.getName(), i.getComponent().getClassName());
		UserCenterActivity uc = Robolectric.buildActivity(UserCenterActivity.class, i).setup().get();
		TextView money = uc.findViewById(R.id.money);
		// A new account holds 0 gold. The value appears only after the user centre's request
		// answers, so it is polled.
		TestServer.waitFor(() -> "0".equals(money.getText().toString()));
		assertEquals(mobile, ((TextView) uc.findViewById(R.id.userName)).getText().toString());
		assertEquals(mobile, ((TextView) uc.findViewById(R.id.mobile_num)).getText().toString());
		assertEquals(View.VISIBLE, uc.findViewById(R.id.is_login).getVisibility());
		assertEquals(View.GONE, uc.findViewById(R.id.un_login).getVisibility());
	}

	@Test
	public void logInAfterTheCaptchaIsAsked() throws Exception {
		String mobile = register("secret1");
		// Three wrong passwords in a row are needed before the captcha is asked;
		// loginNeedsBothFieldsAndTheRightPassword shows that one is not enough.
		login(mobile, "wrong11");
		login(mobile, "wrong11");
		LoginActivity login = login(mobile, "wrong11");
		assertEquals("用户名或密码错误, 请输入验证码", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, login.findViewById(R.id.linearLayout_yzm).getVisibility());
		ImageView image = login.findViewById(R.id.verification);
		assertNotNull(image.getDrawable());
		// Clearing the image first means the wait below passes only after change_other has loaded
		// a new captcha.
		image.setImageDrawable(null);
		click(login, R.id.change_other);
		TestServer.waitFor(() -> image.getDrawable() != null);
		// The server keeps the current captcha per account, keyed by mobile, so the test types the
		// answer it expects.
		Map<String, String> captchas = field(field(TestServer.get(), "accounts"), "captchas");
		type(login, R.id.login_pwd_et, "secret1");
		type(login, R.id.login_yzm_et, captchas.get(mobile));
		click(login, R.id.login_submit_tv);
		waitToast("登录成功");
		assertTrue(login.isFinishing());
		assertEquals(mobile, UserManager.getUserInfo().getMobile());
	}

	@Test
	public void weiboSignInIsNeverGrantedAndLeavesTheUserLoggedOut() throws Exception {
		registerAndLogin("secret1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		ShadowToast.reset();
		click(login, R.id.sina_wb_iv); // logs the current user out, then asks Weibo, which reports an error
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(UserManager.isLogin());
		assertFalse(login.isFinishing());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resetAForgottenPasswordWithAnSmsCode() throws Exception {
		String mobile = register("secret1");
		NXFindPwdActivity find = Robolectric.buildActivity(NXFindPwdActivity.class).setup().get();
		type(find, R.id.reg_mobile_et, mobile);
		click(find, R.id.getIdentifyingCode);
		PopupWindow popup = field(find, "popup");
		TestServer.waitFor(popup::isShowing);
		// The code is taken from the popup's digits, as in smsCode.
		type(find, R.id.reg_yzm_et, popupText(popup, R.id.content).replaceAll("\\D", ""));
		type(find, R.id.reg_pwd_et, "newpass1");
		type(find, R.id.reg_repwd_et, "newpass1");
		click(find, R.id.submit_tv);
		waitToast("密码已重置,请重新登录");
		assertTrue(find.isFinishing());
		// The old password must now fail and the new one must succeed.
		login(mobile, "secret1");
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(login(mobile, "newpass1").isFinishing());
	}

	@Test
	public void addThenRemoveAFavouriteWhileWatching() throws Exception {
		registerAndLogin("secret1");
		VideoDBActivity video = openVideo("33", "2001");
		TextView fav = video.findViewById(R.id.p_t_sc); // on screen in the 详情 tab
		fav.performClick();
		waitToast("收藏成功");
		assertEquals("已收藏", fav.getText().toString());
		fav.performClick();
		waitToast("取消收藏成功");
		assertEquals("收藏", fav.getText().toString());
		// A picture gallery opened by catID 6 and conID 1005, as a third kind of content that can
		// be favourited.
		Intent i = new Intent().putExtra("catID", "6").putExtra("conID", "1005");
		com.jalrirex.activity.PicsWatchGalleryActivity pics = Robolectric.buildActivity(com.jalrirex.activity.PicsWatchGalleryActivity.class, i).setup().get();
		ImageView like = pics.findViewById(R.id.img_like);
		assertNotNull(like.getDrawable());
		// The like icon shows before the content loads; clicking waits until the content field is
		// set, so the request has something to save.
		TestServer.waitFor(() -> field(pics, "content") != null);
		like.performClick();
		waitToast("收藏成功");
		ShadowToast.reset();
		// l_left_sc is the catch-up player's favourite control.
		click(openCatchUp(), R.id.l_left_sc);
		waitToast("收藏成功");
		// a session the server no longer knows: its answer is shown
		UserManager.getUser().setAuth("expired");
		fav.performClick();
		waitToast("请先登录");
	}

	@Test
	public void leavingAProgrammeSavesAResumePoint() throws Exception {
		// the catch-up player's bookmark control first asks a guest to log in
		VideoHuiFangActivity hf = openCatchUp();
		click(hf, R.id.l_left_sq);
		// As a guest, the bookmark control starts LoginActivity and saves nothing.
		assertEquals(LoginActivity.class.getName(), next(hf));
		registerAndLogin("secret1");
		VideoDBActivity video = openVideo("33", "2002");
		// Closing the programme is what saves its resume point.
		click(video, R.id.close_iv);
		// logged in, the catch-up player's bookmark control keeps the catch-up
		ShadowToast.reset();
		click(openCatchUp(), R.id.l_left_sq);
		// Any toast counts here, because only the resulting list is checked.
		TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		UserBookMarkActivity marks = Robolectric.buildActivity(UserBookMarkActivity.class).setup().get();
		ListView list = marks.findViewById(R.id.con_listview);
		TestServer.waitFor(() -> list.getAdapter() != null);
		// The catch-up, saved last, is listed above the programme 2002 saved on closing.
		assertEquals("旺苍综合", rowTitle(list, 0));
		assertEquals("旺苍新闻 11月15日", rowTitle(list, 1));
	}

	@Test
	public void listOpenAndDeleteFavourites() throws Exception {
		registerAndLogin("secret1");
		((TextView) field(openVideo("34", "2101"), "favoriteButton")).performClick();
		waitToast("收藏成功");
		UserFavActivity favs = Robolectric.buildActivity(UserFavActivity.class).setup().get();
		ListView list = favs.findViewById(R.id.con_listview);
		TestServer.waitFor(() -> list.getAdapter() != null);
		assertEquals("纪录片《米仓古道》", rowTitle(list, 0));
		// Opening a favourite starts its content with the same conID.
		shadowOf(list).performItemClick(0);
		Intent open = shadowOf(favs).getNextStartedActivity();
		assertEquals("2101", open.getStringExtra("conID"));
		longPressAndConfirm(list, 0);
		waitToast("删除成功");
		// After the server confirms the delete, the row leaves the adapter itself, without a
		// reload.
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void listAndDeleteBookmarks() throws Exception {
		registerAndLogin("secret1");
		click(openVideo("34", "2101"), R.id.close_iv);
		UserBookMarkActivity marks = Robolectric.buildActivity(UserBookMarkActivity.class).setup().get();
		ListView list = marks.findViewById(R.id.con_listview);
		TestServer.waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		// opened first, then deleted: the bookmark itself goes
		shadowOf(list).performItemClick(0);
		assertEquals("2101", shadowOf(marks).getNextStartedActivity().getStringExtra("conID"));
		longPressAndConfirm(list, 0);
		waitToast("删除成功");
		assertEquals(0, list.getAdapter().getCount());
		Robolectric.buildActivity(UserBookMarkActivity.class).setup();
		// A screen opened with no bookmarks left shows the empty-list toast.
		waitToast("无数据...");
	}

	@Test
	public void watchHistoryIsListedDeletedAndCleared() throws Exception {
		// No login is needed: opening programmes records them in PlayLogHelper's local history.
		openVideo("33", "2001");
		openVideo("34", "2101");
		UserWatchHisActivity his = Robolectric.buildActivity(UserWatchHisActivity.class).setup().get();
		ListView list = his.findViewById(R.id.con_listview);
		assertEquals(2, list.getAdapter().getCount());
		// Deleting row 0 removes 2101, opened last, which shows the newest entry is listed first.
		longPressAndConfirm(list, 0);
		assertEquals(1, PlayLogHelper.getHistory().size());
		assertEquals("2001", PlayLogHelper.getHistory().get(0).getId());
		// headRight clears the whole history after the confirm.
		click(his, R.id.headRight);
		confirm();
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(PlayLogHelper.getHistory().isEmpty());
	}

	@Test
	public void dailySignInPaysGoldOncePerDay() throws Exception {
		registerAndLogin("secret1");
		UserCenterActivity uc = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		TextView money = uc.findViewById(R.id.money);
		click(uc, R.id.qiandao);
		// A sign-in pays 5 gold; the balance updates only when the request answers.
		TestServer.waitFor(() -> "5".equals(money.getText().toString()));
		PopupWindow popup = field(uc, "popupWindow");
		assertTrue(popup.isShowing());
		assertTrue(((String) field(uc, "message")).startsWith("签到成功"));
		click(uc, R.id.qiandao);
		// A second sign-in the same day pays nothing; only the message changes.
		TestServer.waitFor(() -> "今天已经签到过了".equals(field(uc, "message")));
	}

	/** The user centre's "个人资料" row, then the profile screen it opens, once the profile has loaded. */
	static UserInfoActivity openProfile() throws Exception {
		UserCenterActivity uc = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		click(uc, R.id.toUserInfo);
		Intent i = shadowOf(uc).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), i.getComponent().getClassName());
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, i).setup().get();
		// fetchedUserInfo is read directly, since the test shares UserInfoActivity's package.
		TestServer.waitFor(() -> info.fetchedUserInfo != null);
		return info;
	}

	/** Opens the screen a profile row leads to. */
	static <T extends Activity> T fromProfile(int row, Class<T> screen) throws Exception {
		UserInfoActivity info = openProfile();
		click(info, row);
		Intent i = shadowOf(info).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(screen, i).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void profileDetailsShowTheMaskedVerifiedMobile() throws Exception {
		String mobile = registerAndLogin("secret1");
		UserInfoActivity info = openProfile();
		assertEquals(mobile, text(info, R.id.account_tv));
		// For 13123423400 the mask must read 131****23400: only digits 3-5 are hidden, although
		// the same three digits come again at 6-8.
		assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(6), text(info, R.id.phone));
		assertEquals("已认证", text(info, R.id.is_checked));
		assertEquals("绑定", text(info, R.id.sina_wb_iv));
	}

	/** Android's media provider, as far as a camera's file:// output needs it (apps targeting below 30): the scan gives a content Uri. */
	public static class MediaProvider extends android.content.ContentProvider {
		@Override
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
			android.os.Bundle out = new android.os.Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.parse("content://media/external/images/media/1"));
			return out;
		}
		public boolean onCreate() { return true; }
		public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(android.net.Uri u) { return null; }
		public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
		public int delete(android.net.Uri u, String s, String[] a) { return 0; }
		public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void changeTheAvatarWithCameraCropAndUpload() throws Exception {
		// Registering under MediaStore.AUTHORITY routes the app's media-store calls to
		// MediaProvider.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		registerAndLogin("secret1");
		UserInfoActivity info = openProfile();
		// Set after the profile opens but before the avatar row is clicked, so the camera path
		// sees mounted external storage.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		click(info, R.id.xgtx_ll);
		PopupWindow pick = field(info, "selectPicPopup");
		pick.getContentView().findViewById(R.id.photo_btn).performClick();
		Intent camera = shadowOf(info).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		// No camera runs, so the photo is written to the file the capture intent would have
		// filled.
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(Constants.imgDir + "temp_head.jpg")) {
			photo.compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		// The camera result carries no data; the crop request that follows shows that a result
		// with no data is enough.
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(info).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(180, crop.getIntExtra("outputX", 0));
		// The crop result returns a 180 by 180 bitmap in the data extra, matching the requested
		// outputX.
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888)));
		waitToast("上传成功");
		assertTrue(UserManager.getUserInfo().getAvatar().contains("/avatar/"));
	}

	@Test
	public void changeTheUsernameOnceThenLogInWithIt() throws Exception {
		registerAndLogin("secret1");
		UserModifyNickNameActivity nick = fromProfile(R.id.user_name_ll, UserModifyNickNameActivity.class);
		// seq keeps the name new in each run, since a username can be set only once.
		String name = "tester_" + seq++;
		type(nick, R.id.nickname, name);
		type(nick, R.id.pwd, "secret1");
		click(nick, R.id.headRight);
		// The change is asked for again in a confirm dialog before it is sent.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		waitToast("修改用户名成功");
		// Changing the username logs the user out, so the new name is checked by logging in with
		// it.
		assertFalse(UserManager.isLogin());
		assertTrue(login(name, "secret1").isFinishing());
		assertEquals(name, UserManager.getUserInfo().getUsername());
	}

	@Test
	public void changeThePasswordThenLogInAgain() throws Exception {
		String mobile = registerAndLogin("secret1");
		UserModifyPwdActivity pwd = fromProfile(R.id.xgmm_ll, UserModifyPwdActivity.class);
		type(pwd, R.id.old_pwd_et, "secret1");
		type(pwd, R.id.new_pwd_et, "secret2");
		type(pwd, R.id.new_repwd_et, "secret2");
		click(pwd, R.id.submit_tv);
		waitToast("修改密码成功,请重新登录");
		assertTrue(pwd.isFinishing());
		assertFalse(UserManager.isLogin());
		assertTrue(login(mobile, "secret2").isFinishing());
	}

	@Test
	public void changeTheVerifiedMobileWithAnSmsCode() throws Exception {
		registerAndLogin("secret1");
		UserInfoActivity info = openProfile();
		click(info, R.id.phone_num_ll);
		PopupWindow ask = field(info, "twoButtonPopup");
		assertTrue(ask.isShowing());
		ask.getContentView().findViewById(R.id.botton_left).performClick();
		assertEquals(AuthenticationPhoneActivity.class.getName(), next(info));
		// Built fresh rather than from the popup's intent; next above has already checked which
		// screen the popup opens.
		AuthenticationPhoneActivity auth = Robolectric.buildActivity(AuthenticationPhoneActivity.class).setup().get();
		String mobile = newMobile();
		type(auth, R.id.reg_mobile_et, mobile);
		click(auth, R.id.getIdentifyingCode);
		// The code button hides once the server has accepted the request, which is when the SMS
		// exists.
		TestServer.waitFor(() -> auth.findViewById(R.id.getIdentifyingCode).getVisibility() == View.GONE);
		// The code never appears on this screen, so it is read from the server, as the user would
		// read it on the phone.
		type(auth, R.id.reg_yzm_et, sentSms(mobile));
		type(auth, R.id.reg_password_et, "secret1");
		click(auth, R.id.submit_tv);
		PopupWindow hint = field(auth, "hintPopup");
		TestServer.waitFor(hint::isShowing);
		assertEquals("手机号认证成功", popupText(hint, R.id.title));
		assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(6), text(openProfile(), R.id.phone));
	}

	@Test
	public void weiboBindingIsNeverGrantedByTheStandIn() throws Exception {
		registerAndLogin("secret1");
		UserInfoActivity info = openProfile();
		click(info, R.id.rl_xlwb);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The binding is not granted, so the row still shows its bind label and the login stays
		// intact.
		assertEquals("绑定", text(info, R.id.sina_wb_iv));
		assertTrue(UserManager.isLogin());
	}

	@Test
	public void logOutFromTheProfile() throws Exception {
		registerAndLogin("secret1");
		UserInfoActivity info = openProfile();
		// cancel logs out and closes the profile; the user centre then shows its logged-out state.
		click(info, R.id.cancel);
		assertFalse(UserManager.isLogin());
		assertTrue(info.isFinishing());
		UserCenterActivity uc = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		assertEquals(View.VISIBLE, uc.findViewById(R.id.un_login).getVisibility());
		click(uc, R.id.un_login);
		assertEquals(LoginActivity.class.getName(), next(uc));
	}

	@Test
	public void registrationLicenceScreenShowsTheServersText() throws Exception {
		UserRegProActivity pro = Robolectric.buildActivity(UserRegProActivity.class).setup().get();
		TestServer.waitFor(() -> text(pro, R.id.xiangqing_detail_text).startsWith("用户注册协议"));
	}

	/* ---------- rules and error paths ---------- */

	static void submitShows(Activity a, int button, String toast) throws Exception {
		// Clears old toasts so the same text left by an earlier case cannot satisfy the wait.
		ShadowToast.reset();
		click(a, button);
		waitToast(toast);
	}

	@Test
	public void registrationFormIsCheckedInOrderThenTheServerChecksTheCode() throws Exception {
		String m = newMobile();
		// Columns are mobile, code, password, repeat, agree (any non-empty value ticks the box)
		// and the expected toast. Each row breaks one rule and keeps the others. The mobile
		// 23800000000 has 11 digits but starts with 2, and 12345 is one character short of 6. The
		// last row passes every local check, so only the server can reject its code.
		String[][] cases = { { m, "1", "secret1", "secret1", "", "请选择同意用户协议" }, { "", "1", "secret1", "secret1", "y", "手机号不能为空" },
				{ "23800000000", "1", "secret1", "secret1", "y", "请输入正确的手机号" }, { m, "", "secret1", "secret1", "y", "验证码不能为空" },
				{ m, "1", "12345", "12345", "y", "密码请输入6到16位字符" }, { m, "1", "secret1", "secret2", "y", "两次输入密码不一致" },
				{ m, "000000", "secret1", "secret1", "y", "验证码错误或已过期" } };
		for (String[] c : cases) {
			submitShows(fillRegistration(c[0], c[1], c[2], c[3], !c[4].isEmpty()), R.id.reg_submit_tv, c[5]);
		}
	}

	@Test
	public void smsCodeIsRefusedForARegisteredMobileAndResentOnlyWhenTheUserInsists() throws Exception {
		String mobile = register("secret1");
		RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
		type(reg, R.id.reg_mobile_et, mobile);
		submitShows(reg, R.id.getIdentifyingCode, "该手机号已注册"); // 20303
		// Seven digits are refused locally, before any request.
		type(reg, R.id.reg_mobile_et, "1380000");
		submitShows(reg, R.id.getIdentifyingCode, "请输入正确的手机号");
		String other = newMobile();
		// A code is sent to another, unused mobile, so the next screen can ask for it again too
		// soon.
		smsCode(reg, other);
		RegActivity again = Robolectric.buildActivity(RegActivity.class).setup().get();
		type(again, R.id.reg_mobile_et, other);
		click(again, R.id.getIdentifyingCode);
		PopupWindow err = field(again, "popupErr"); // 20304: sent a minute ago
		TestServer.waitFor(err::isShowing);
		assertEquals("继续注册", popupText(err, R.id.botton_ok));
		// Pressing the button sends a new code anyway, and the popup then shows the code the
		// server sent last.
		err.getContentView().findViewById(R.id.botton_ok).performClick();
		PopupWindow ok = field(again, "popupOk");
		TestServer.waitFor(ok::isShowing);
		assertEquals(sentSms(other), popupText(ok, R.id.content).replaceAll("\\D", ""));
	}

	@Test
	public void loginNeedsBothFieldsAndTheRightPassword() throws Exception {
		String mobile = register("secret1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_account_et, mobile);
		submitShows(login, R.id.login_submit_tv, "用户名或密码不能为空");
		type(login, R.id.login_pwd_et, "secret2");
		submitShows(login, R.id.login_submit_tv, "用户名或密码错误");
		// One wrong password does not yet bring the captcha row.
		assertEquals(View.GONE, login.findViewById(R.id.linearLayout_yzm).getVisibility());
		assertFalse(UserManager.isLogin());
	}

	@Test
	public void usernameRuleAndItIsSetOnlyOnce() throws Exception {
		String mobile = registerAndLogin("secret1");
		UserModifyNickNameActivity nick = Robolectric.buildActivity(UserModifyNickNameActivity.class).setup().get();
		// The rows are an empty name, an empty password, a name of digits only and a name with a
		// space. Each is rejected before any confirm dialog appears.
		String[][] cases = { { "", "secret1", "请先输入用户名" }, { "abc", "", "请输入您的密码" }, { "12345", "secret1", "您的用户名包含特殊字符或为纯数字" },
				{ "a b", "secret1", "您的用户名包含特殊字符或为纯数字" } };
		for (String[] c : cases) {
			type(nick, R.id.nickname, c[0]);
			type(nick, R.id.pwd, c[1]);
			submitShows(nick, R.id.headRight, c[2]);
		}
		String name = "用户_" + seq++;
		type(nick, R.id.nickname, name);
		// A wrong password passes the local checks and is refused by the server after the confirm.
		type(nick, R.id.pwd, "wrong11");
		click(nick, R.id.headRight);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		waitToast("密码错误");
		type(nick, R.id.pwd, "secret1");
		click(nick, R.id.headRight);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		waitToast("修改用户名成功");
		// The rename logged the user out, so the user logs in again before the second rename.
		login(mobile, "secret1");
		nick = Robolectric.buildActivity(UserModifyNickNameActivity.class).setup().get();
		type(nick, R.id.nickname, "another_" + seq++);
		type(nick, R.id.pwd, "secret1");
		click(nick, R.id.headRight);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		waitToast("昵称只能设置一次");
	}

	@Test
	public void passwordChangeNeedsTheOldPasswordAndTwoEqualNewOnes() throws Exception {
		registerAndLogin("secret1");
		UserModifyPwdActivity pwd = Robolectric.buildActivity(UserModifyPwdActivity.class).setup().get();
		// Each row breaks one rule. The last passes the local checks, so only the server can
		// reject the old password.
		String[][] cases = { { "", "secret2", "secret2", "旧密码不能为空" }, { "secret1", "", "secret2", "密码不能为空" },
				{ "secret1", "secret2", "secret3", "两次输入密码不一致" }, { "wrong11", "secret2", "secret2", "原密码错误" } };
		for (String[] c : cases) {
			type(pwd, R.id.old_pwd_et, c[0]);
			type(pwd, R.id.new_pwd_et, c[1]);
			type(pwd, R.id.new_repwd_et, c[2]);
			submitShows(pwd, R.id.submit_tv, c[3]);
		}
		// None of the failed attempts logs the user out.
		assertTrue(UserManager.isLogin());
	}

	@Test
	public void forgottenPasswordNeedsARegisteredMobileMatchingPasswordsAndTheCode() throws Exception {
		NXFindPwdActivity find = Robolectric.buildActivity(NXFindPwdActivity.class).setup().get();
		// A fresh mobile has no account, so asking for a code shows a popup saying it is not
		// registered.
		type(find, R.id.reg_mobile_et, newMobile());
		click(find, R.id.getIdentifyingCode);
		PopupWindow popup = field(find, "popup");
		TestServer.waitFor(popup::isShowing); // 20308
		assertEquals("该手机号未注册", popupText(popup, R.id.content));
		String mobile = register("secret1");
		String[][] cases = { { "", "secret2", "secret2", "手机号不能为空" }, { mobile, "secret2", "", "密码不能为空" },
				{ mobile, "secret2", "secret3", "两次输入密码不一致" }, { mobile, "secret2", "secret2", "验证码错误或已过期" } };
		for (String[] c : cases) {
			type(find, R.id.reg_mobile_et, c[0]);
			// The code 000000 is typed in every row, so the last row, valid in every other field,
			// fails only on it.
			type(find, R.id.reg_yzm_et, "000000");
			type(find, R.id.reg_pwd_et, c[1]);
			type(find, R.id.reg_repwd_et, c[2]);
			submitShows(find, R.id.submit_tv, c[3]);
		}
	}

	@Test
	public void aMobileOfAnotherAccountIsVerifiedOnlyWhenTheUserGoesOn() throws Exception {
		String taken = register("secret1");
		registerAndLogin("secret1");
		AuthenticationPhoneActivity auth = Robolectric.buildActivity(AuthenticationPhoneActivity.class).setup().get();
		type(auth, R.id.reg_mobile_et, taken);
		click(auth, R.id.getIdentifyingCode);
		// The mobile belongs to another account, so the screen asks first and sends a code only if
		// the user goes on.
		PopupWindow resend = field(auth, "resendPopup"); // 20902
		TestServer.waitFor(resend::isShowing);
		assertEquals("继续认证", popupText(resend, R.id.botton_left));
		resend.getContentView().findViewById(R.id.botton_left).performClick();
		TestServer.waitFor(() -> sentSms(taken) != null);
		type(auth, R.id.reg_yzm_et, sentSms(taken));
		type(auth, R.id.reg_password_et, "wrong11");
		// A code sent to the other account's mobile still needs this account's password.
		submitShows(auth, R.id.submit_tv, "密码错误");
		type(auth, R.id.reg_password_et, "secret1");
		click(auth, R.id.submit_tv);
		TestServer.waitFor(((PopupWindow) field(auth, "hintPopup"))::isShowing);
	}

	@Test
	public void loggedOutUsersAreSentToLogIn() throws Exception {
		// Runs as the guest that @Before leaves.
		UserCenterActivity uc = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		assertEquals(View.GONE, uc.findViewById(R.id.is_login).getVisibility());
		// Each row shows the toast and starts LoginActivity; next takes that start off the queue
		// before the next row.
		for (int row : new int[] { R.id.wdshdz_ll, R.id.wdjp_ll }) {
			submitShows(uc, row, "请先登录");
			assertEquals(LoginActivity.class.getName(), next(uc));
		}
		click(uc, R.id.qiandao);
		// Signing in as a guest only sets the message; no gold is paid.
		TestServer.waitFor(() -> "请先登录".equals(field(uc, "message")));
		// These screens refuse a guest as soon as they are created, with the toast and a start of
		// LoginActivity.
		for (Class<? extends Activity> c : new Class[] { UserInfoActivity.class, UserFavActivity.class, UserBookMarkActivity.class }) {
			Activity a = Robolectric.buildActivity(c).setup().get();
			assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
			assertEquals(LoginActivity.class.getName(), next(a));
		}
		VideoDBActivity video = openVideo("33", "2001");
		((TextView) field(video, "favoriteButton")).performClick();
		// As a guest, the favourite button goes to login instead of sending a request.
		assertEquals(LoginActivity.class.getName(), next(video));
	}
}
