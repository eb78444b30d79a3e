// Stand-in for the Baidu map SDK (an outside service, not to be had).
package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's initializer. The stand-in map needs no native engine or key, so
 * this only records that the SDK was initialised.
 */
public class SDKInitializer {

	private static Context appContext;

	public static void initialize(Context context) {
		appContext = context.getApplicationContext();
	}

	static Context getContext() {
		return appContext;
	}
}
