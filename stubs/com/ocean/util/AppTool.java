// Stand-in for the maker's in-house com.ocean library (not available): toasts and starting other
// installed apps.
package com.ocean.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class AppTool {

	/** Short toast; a null message shows as empty. */
	public static void tsMsg(Context c, String msg) {
		Toast.makeText(c, msg == null ? "" : msg, Toast.LENGTH_SHORT).show();
	}

	/** Long toast; a null message shows as empty. */
	public static void tlMsg(Context c, String msg) {
		Toast.makeText(c, msg == null ? "" : msg, Toast.LENGTH_LONG).show();
	}

	/** Opens the launcher activity of an installed package; does nothing if it has none. */
	public static void startApkActivity(Context c, String packageName) {
		Intent intent = c.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			c.startActivity(intent);
		}
	}
}
