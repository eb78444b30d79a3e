// Stand-in for the maker's in-house com.ocean library (not available): logging behind one switch.
package com.ocean.util;

import android.util.Log;

public class LogUtils {

	private static final String TAG = "garvezo";

	/** Master switch: nothing is logged while it is false. */
	public static boolean allowAll = false;

	public static void d(String msg) {
		if (allowAll) {
			Log.d(TAG, String.valueOf(msg));
		}
	}

	public static void i(String msg) {
		if (allowAll) {
			Log.i(TAG, String.valueOf(msg));
		}
	}

	public static void w(String msg) {
		if (allowAll) {
			Log.w(TAG, String.valueOf(msg));
		}
	}

	public static void e(String msg) {
		if (allowAll) {
			Log.e(TAG, String.valueOf(msg));
		}
	}
}
