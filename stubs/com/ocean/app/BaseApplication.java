// Stand-in for the maker's in-house com.ocean library (not available): the application base class
// with the shared context, user agent and location fields.
package com.ocean.app;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {

	/** Sent as the User-Agent of every request; never null. */
	public static String USER_AGENT = System.getProperty("http.agent", "Mozilla/5.0 (Linux; Android)");

	public static Context mContext;

	/** Last location fix as "longitude:latitude"; "" until one arrives. */
	public static String location = "";

	/** Last tapped position, colon-separated numbers; "" until set. */
	public static String clickLocation = "";

	public BaseApplication() {
		super();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
	}
}
