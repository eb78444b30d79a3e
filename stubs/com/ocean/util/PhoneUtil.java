// Stand-in for the maker's in-house com.ocean library (not available): device, screen, network
// and installed-package queries.
package com.ocean.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

public class PhoneUtil {

	public static int getDMWidth(Context c) {
		return c.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dip2px(Context c, float dp) {
		return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int px2dip(Context c, float px) {
		return (int) (px / c.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * ANDROID_ID, or where the device has none, an id made once and kept in the app's preferences.
	 */
	public static String getDeviceId(Context c) {
		String id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (ObjTool.isNotNull(id)) {
			return id;
		}
		SharedPreferences sp = c.getSharedPreferences("ocean_device", Context.MODE_PRIVATE);
		id = sp.getString("device_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("device_id", id).commit();
		}
		return id;
	}

	public static boolean isWifi(Context c) {
		NetworkInfo info = activeNetwork(c);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isNetAvaiable(Context c) {
		NetworkInfo info = activeNetwork(c);
		return info != null && info.isConnected();
	}

	/** versionName of this app; "" when unknown. */
	public static String getApplicationVersion(Context c) {
		PackageInfo info = packageInfo(c, c.getPackageName());
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	public static String getPhoneVersion() {
		return Build.VERSION.RELEASE;
	}

	public static boolean checkApkExist(Context c, String packageName) {
		return packageInfo(c, packageName) != null;
	}

	/** True when the installed package is older than versionCode. */
	public static boolean isUpdata(Context c, String packageName, int versionCode) {
		PackageInfo info = packageInfo(c, packageName);
		return info != null && info.versionCode < versionCode;
	}

	private static NetworkInfo activeNetwork(Context c) {
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	private static PackageInfo packageInfo(Context c, String packageName) {
		if (!ObjTool.isNotNull(packageName)) {
			return null;
		}
		try {
			return c.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
