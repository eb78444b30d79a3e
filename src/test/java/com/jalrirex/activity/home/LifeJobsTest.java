/*
 * Runs the Life tab end to end under Robolectric against TestServer. openLife follows the real
 * launch path: it builds WelcomeActivity, then HomeActivity from the intent Welcome starts, then
 * LifeActivity from the intent Home's tab host holds under SHENG_HUO_ACTIVITY. It then waits until
 * the weather header is filled. Tests act on the screen and check the intents it starts, not the
 * screens those intents would open. The weather rule is tested by calling the private
 * weatherCallback directly, and the partner-app test drives DownloadService by hand until the
 * installer intent appears.
 */
package com.jalrirex.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvezo.app.R;
import com.garvezo.app.TestServer;
import com.jalrirex.activity.WebInnerOpenActivity;
import com.jalrirex.activity.WelcomeActivity;
import com.jalrirex.model.Block;
import com.jalrirex.model.WcWeather;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.upgrade.service.DownloadService;
import com.jalrirex.util.ResultCallback;
import com.jalrirex.util.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Life tab, opened with the intent Home builds for it. */
@RunWith(RobolectricTestRunner.class)
public class LifeJobsTest {

	/** Welcome caches the config and opens Home; Home's Life tab intent starts the Life screen. */
	private LifeActivity openLife() throws Exception {
		// Every run begins as a guest, whatever login an earlier test left in UserManager.
		UserManager.logout();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		final Intent[] next = new Intent[1];
		// Welcome starts Home only after its requests answer, so this polls until an activity has
		// been started. The one-slot array lets the lambda hand out the intent it found, since a
		// lambda can only capture effectively final locals.
		TestServer.waitFor(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
		Intent tab = shadowOf(shadowOf(home.getTabHost()).getSpecByTag("SHENG_HUO_ACTIVITY")).getContentAsIntent();
		assertEquals(LifeActivity.class.getName(), tab.getComponent().getClassName());
		LifeActivity life = Robolectric.buildActivity(LifeActivity.class, tab).setup().get();
		// The temperature stays empty until the weather answer arrives. Waiting here means every
		// test starts from a loaded header, which the weatherCallback test relies on when it
		// checks that the first values survive.
		TestServer.waitFor(() -> text(life, R.id.weather_tv_temperature).length() > 0);
		return life;
	}

	private static String text(LifeActivity life, int id) {
		return ((TextView) life.findViewById(id)).getText().toString();
	}

	/** Taps the grid item with this name; returns the started activity, if any. */
	private static Intent tap(LifeActivity life, String name) {
		// fuwu_container holds one child per service category, each with its own cat_data_grid.
		// Searching every grid by name keeps the tests independent of item positions.
		LinearLayout grids = (LinearLayout) life.findViewById(R.id.fuwu_container);
		for (int g = 0; g < grids.getChildCount(); g++) {
			GridView grid = (GridView) grids.getChildAt(g).findViewById(R.id.cat_data_grid);
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				if (name.equals(((Block.MenusEntity) grid.getAdapter().getItem(i)).getName())) {
					// The click passes a null view, so the item listener may use only the
					// position. The result is null when the click started nothing, as with the
					// hotline's confirm dialog or the first tap on the partner app.
					grid.performItemClick(null, i, i);
					return shadowOf(life).getNextStartedActivity();
				}
			}
		}
		throw new AssertionError("no item " + name);
	}

	@Test
	public void serviceGridOpensTheItemsScreen() throws Exception {
		LifeActivity life = openLife();
		LinearLayout grids = (LinearLayout) life.findViewById(R.id.fuwu_container);
		assertEquals(2, grids.getChildCount());
		assertEquals("便民服务", ((TextView) grids.getChildAt(0).findViewById(R.id.cat_title_txt)).getText().toString());
		// The weather item opens the in-app web screen on the server's weather page. The other
		// items carry their own ids as extras: room 1 and commodity 11.
		Intent web = tap(life, "天气");
		assertEquals(WebInnerOpenActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("webUrl").endsWith("/static/web/weather.html"));
		assertEquals("1", tap(life, "摇一摇").getStringExtra("roomId"));
		assertEquals("11", tap(life, "橙掌柜").getStringExtra("commodityId"));
	}

	@Test
	public void todaysWeatherInTheHeader() throws Exception {
		LifeActivity life = openLife();
		assertEquals("15", text(life, R.id.weather_tv_temperature));
		assertEquals("旺苍", text(life, R.id.weather_tv_cityname));
		assertEquals("9/18℃", text(life, R.id.weather_tv_temper_range));
		assertEquals("多云", text(life, R.id.weather_tv_describe));
		assertTrue(text(life, R.id.tv_date).matches("\\d{1,2}/\\d{1,2} .+"));
	}

	@Test
	public void weatherIsShownOnlyForCode0AndStatus1000() throws Exception {
		LifeActivity life = openLife();
		// weatherCallback is private. Reading it by reflection gives the very callback
		// LifeActivity hands to its weather request, so a hand-built answer goes through the same
		// handling.
		java.lang.reflect.Field f = LifeActivity.class.getDeclaredField("weatherCallback");
		f.setAccessible(true);
		@SuppressWarnings("unchecked")
		ResultCallback<SingleResult<WcWeather>> callback = (ResultCallback<SingleResult<WcWeather>>) f.get(life);
		// Each pair is {code, data.status}: the first row has the outer code right and the status
		// wrong, the second the reverse. For both, the header must keep 15 and 多云 from the first
		// load.
		for (int[] codes : new int[][] { { 0, 1001 }, { 1, 1000 } }) {
			// Gson's fromJson on a string reads leniently, so the unquoted keys and single-quoted
			// values parse. The anonymous TypeToken keeps the generic type SingleResult<WcWeather>
			// at run time.
			SingleResult<WcWeather> answer = new com.google.gson.Gson().fromJson("{code:" + codes[0] + ",data:{status:"
					+ codes[1] + ",data:{city:'X',wendu:'30',forecast:[{high:'高温 40℃',low:'低温 20℃',type:'晴'}]}}}",
					new com.google.gson.reflect.TypeToken<SingleResult<WcWeather>>() { }.getType());
			callback.onResponse(answer);
			assertEquals("15", text(life, R.id.weather_tv_temperature));
			assertEquals("多云", text(life, R.id.weather_tv_describe));
		}
	}

	@Test
	public void forumPageFromMore() throws Exception {
		LifeActivity life = openLife();
		life.findViewById(R.id.getMore).performClick();
		Intent web = shadowOf(life).getNextStartedActivity();
		assertEquals(WebInnerOpenActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("旺苍圈", web.getStringExtra("title"));
		// The URL must be http, contain /bbs and carry from=android as a query parameter, first or
		// later. The URL itself is the failure message.
		assertTrue(web.getStringExtra("webUrl"), web.getStringExtra("webUrl").matches("http://.+/bbs.*[?&]from=android"));
	}

	@Test
	public void hotlineCallsAfterConfirming() throws Exception {
		LifeActivity life = openLife();
		// The hotline opens a confirm dialog instead of an activity; only its OK button starts the
		// call, and it also closes the dialog.
		tap(life, "热线");
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.button_ok).performClick();
		Intent call = shadowOf(life).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:08391234567", call.getDataString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void partnerAppIsInstalledOrOpened() throws Exception {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		LifeActivity life = openLife();
		// Before the package is installed, the first tap starts no activity and asks before
		// downloading.
		assertEquals(null, tap(life, "掌上银行"));
		// Android starts the service, then hands its binder to the connection
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		// Robolectric binds nothing by itself. Registering this binder under DownloadService's
		// component is what gives it to the activity's connection.
		shadowOf(life.getApplication()).setComponentNameAndServiceForBindService(
				new android.content.ComponentName(life, DownloadService.class), service.onBind(new Intent()));
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).runOneTask();
		Intent download = shadowOf(life.getApplication()).getNextStartedService();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		assertEquals("bank_pay.apk", download.getStringExtra("saveFileName"));
		// Robolectric does not run started services, so the captured intent is passed to
		// onStartCommand directly, with start id 1.
		service.onStartCommand(download, 0, 1);
		final Intent[] installer = new Intent[1];
		// The installer is started only after the download ends, so the application's shadow is
		// polled until an activity appears.
		TestServer.waitFor(() -> (installer[0] = shadowOf(life.getApplication()).getNextStartedActivity()) != null);
		assertEquals("application/vnd.android.package-archive", installer[0].getType());
		assertTrue(new java.io.File(installer[0].getData().getPath()).getName().equals("bank_pay.apk"));

		// Once a package with this name is installed in the shadow package manager, the second tap
		// finds the app and opens its main activity.
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.partner.bankpay";
		shadowOf(life.getPackageManager()).installPackage(installed);
		Intent open = tap(life, "掌上银行");
		assertEquals("com.partner.bankpay.MainActivity", open.getComponent().getClassName());
	}
}
