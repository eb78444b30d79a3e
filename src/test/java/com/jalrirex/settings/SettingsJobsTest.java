/*
 * Drives the settings and update jobs end to end under Robolectric against the local TestServer:
 * cache clearing on the settings screen, the About screen's version label, pages and feedback
 * link, the update check through to the downloaded installer, leaving the app from the splash and
 * from Home, and the update gate at start. The installed helper rewrites the package's versionName
 * before a check; in these tests the default version gets no offer, 0.9.5 gets an optional offer
 * and 0.8 a forced one. Statics outlive a test, so the @After step clears the init and foreground
 * flags. Dialog steps reset ShadowAlertDialog first, so the next lookup finds a new dialog.
 */
package com.jalrirex.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.garvezo.app.R;
import com.garvezo.app.TestServer;
import com.jalrirex.activity.AboutActivity;
import com.jalrirex.activity.SettingActivity;
import com.jalrirex.activity.TxtImgNewActivity;
import com.jalrirex.activity.WelcomeActivity;
import com.jalrirex.activity.home.HomeActivity;
import com.jalrirex.activity.user.UserCenterActivity;
import com.jalrirex.api.Constants;
import com.jalrirex.upgrade.service.DownloadService;
import com.jalrirex.util.store.AdImageCache;
import com.ocean.util.FileTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** Clear the cache, about pages, update check and download, exit; rule: the forced-update gate. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	/**
	 * The Robolectric application whose package manager, bound services and started activities the
	 * tests inspect and change.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void server() {
		TestServer.get();
	}

	@After
	public void resetStatics() {
		Constants.initialized = false;
		HomeActivity.isInForeground = false;
	}

	/** The version this device has installed (the update server compares it with its own). */
	private void installed(String versionName) {
		// Writes straight into the shadow package info, so every later read of the app's
		// versionName in the same test returns this value.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
	}

	/**
	 * Clicks a row on a fresh user-center screen, checks that it started the expected activity
	 * class, then builds that activity from the same intent so its extras reach the new screen.
	 */
	private static Activity openFromUserCenter(int row, Class<? extends Activity> expected) {
		UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		center.findViewById(row).performClick();
		Intent next = shadowOf(center).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	private static AlertDialog waitForDialog() throws Exception {
		// ShadowAlertDialog keeps the last dialog shown, so a stale one from earlier in the test
		// would satisfy this wait at once; callers reset it first when they expect a second
		// dialog.
		TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void clearsTheCacheAndShowsWhatIsLeft() throws Exception {
		// The cached config file under the external storage root, which the cache size counts and
		// clearing deletes.
		File sys = new File(Environment.getExternalStorageDirectory(), "garvezo_mobile/1.0.0/cwzx/mainColumn/sys");
		// Writes 3 * 1024 * 1024 / 2 = 1,572,864 'x' characters, one byte each, so the file is 1.5
		// MiB and the size label reads "1.5MB".
		FileTool.writeFileSdcardFile(sys.getPath(), new String(new char[3 * 1024 * 1024 / 2]).replace('\0', 'x'));
		Activity setting = openFromUserCenter(R.id.seting_ll, SettingActivity.class);
		TextView size = (TextView) setting.findViewById(R.id.size);
		assertEquals("1.5MB", size.getText().toString());
		setting.findViewById(R.id.clearCache).performClick();
		assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
		// After clearing, the label is recomputed from what is left on disk, here nothing.
		assertEquals("0MB", size.getText().toString());
		assertFalse(sys.exists());
	}

	@Test
	public void aboutShowsVersionPagesAndFeedback() throws Exception {
		Activity about = openFromUserCenter(R.id.gy_ll, AboutActivity.class);
		assertEquals("版本号v1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
		about.findViewById(R.id.flsm_ll).performClick();
		// The two page rows start the same kind of screen and differ only in the catID extra they
		// pass.
		assertEquals("24", shadowOf(about).getNextStartedActivity().getStringExtra("catID"));
		about.findViewById(R.id.gywm_ll).performClick();
		assertEquals("39", shadowOf(about).getNextStartedActivity().getStringExtra("catID"));
		about.findViewById(R.id.fk_ll).performClick();
		assertTrue(shadowOf(about).getNextStartedActivity().getStringExtra("webUrl")
				.startsWith(TestServer.get().getBase() + "/index.php?m=formguide"));
		about.findViewById(R.id.bbsm_ll).performClick();
		// Builds the release-notes screen from the intent About just started, so it loads with the
		// extras About chose.
		TxtImgNewActivity notes = Robolectric.buildActivity(TxtImgNewActivity.class,
				shadowOf(about).getNextStartedActivity()).setup().get();
		WebView web = (WebView) notes.findViewById(R.id.wv);
		// The notes body arrives from the server later, so the test waits for loadDataWithBaseURL
		// before reading it.
		TestServer.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("本版本提供新闻"));
	}

	@Test
	public void checksForUpdatesAndDownloadsTheNewVersion() throws Exception {
		Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.jcgx_ll).performClick();
		// The first check runs with the default installed version, which the server treats as
		// current, so only the up-to-date toast appears.
		TestServer.waitFor(() -> "恭喜已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		installed("0.9.5");
		// Android creates the declared service, delivers the start, then hands its binder to whoever binds it.
		ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
		// Makes bindService on DownloadService hand back the binder of the service built above, so
		// the app talks to that instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
				service.get().onBind(new Intent()));
		about.findViewById(R.id.jcgx_ll).performClick();
		AlertDialog offer = waitForDialog();
		assertEquals("发现新版本\n1. 新增直播回看和摇一摇活动\n2. 修复已知问题", shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the button posted, so the toast is there to read.
		shadowOf(Looper.getMainLooper()).idle();
		// External storage is not yet mounted, so the download is refused with a toast.
		assertEquals("请插上SD卡后再下载更新程序!", ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowAlertDialog.reset();
		about.findViewById(R.id.jcgx_ll).performClick();
		waitForDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// one queued task at a time, so the service is started before its binding is delivered
		Intent started = null;
		// At most 50 tasks are run, one at a time, so the loop stops as soon as the start is
		// queued; if none appears, started stays null and the next line fails.
		for (int i = 0; i < 50 && (started = shadowOf(about).getNextStartedService()) == null; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
		// Delivers the captured start intent to the same service instance that was bound, with
		// flags 0 and start id 1.
		service.withIntent(started).startCommand(0, 1);
		Intent[] installer = new Intent[1];
		// A one-element array lets the lambda hand the started intent out, since a lambda can only
		// capture effectively final locals.
		TestServer.waitFor(() -> (installer[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
		// The installer intent's data path must point at a non-empty downloaded file.
		assertTrue(new File(installer[0].getData().getPath()).length() > 0);
	}

	@Test
	public void exitsFromTheSplashDialogAndByDoubleBackOnHome() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// the splash is up and the icons are in, its time still to run (the clock stands still here)
		for (int i = 0; i < 1000 && (AdImageCache.getImageUrl() == null || !(boolean) ReflectionHelpers.getField(welcome, "downloadDone")); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Back on the splash brings up the exit dialog instead of closing at once.
		welcome.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		assertTrue(welcome.isFinishing());
		// Runs the paused clock 4 s forward so that any pending splash timer would fire.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
		assertNull(shadowOf(welcome).getNextStartedActivity()); // the splash's end opens nothing

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back only shows the press-again toast; the same event sent a second time
		// within the window finishes Home and clears its foreground flag.
		home.dispatchKeyEvent(back);
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.dispatchKeyEvent(back);
		assertTrue(home.isFinishing());
		assertFalse(HomeActivity.isInForeground);
	}

	@Test
	public void forcedUpdateCancelledExitsOtherwiseTheAppGoesOn() throws Exception {
		installed("0.8");
		// With 0.8 installed the start shows a forced update dialog, and cancelling it finishes
		// the splash without opening anything.
		WelcomeActivity forced = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitForDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(forced.isFinishing());
		assertNull(shadowOf(forced).getNextStartedActivity());

		ShadowAlertDialog.reset();
		installed("0.9.5");
		// With 0.9.5 the offer is optional, so cancelling lets the start go on to Home.
		WelcomeActivity optional = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitForDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Intent[] next = new Intent[1];
		TestServer.waitFor(() -> (next[0] = shadowOf(optional).getNextStartedActivity()) != null);
		assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
	}
}
