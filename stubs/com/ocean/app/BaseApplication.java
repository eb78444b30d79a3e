// Stand-in for the maker's in-house com.ocean library (not available): the application base class
// with the shared context, user agent and location fields, and a worker queue for background tasks.
package com.ocean.app;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

public class BaseApplication extends Application {

	/** Sent as the User-Agent of every request; never null. */
	public static String USER_AGENT = System.getProperty("http.agent", "Mozilla/5.0 (Linux; Android)");

	public static Context mContext;

	/** Last location fix as "longitude:latitude"; "" until one arrives. */
	public static String location = "";

	/** Last tapped position, colon-separated numbers; "" until set. */
	public static String clickLocation = "";

	private static Handler taskQueue;

	public BaseApplication() {
		super();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
	}

	/**
	 * Worker queue for background tasks (for example com.ocean.net.Task): posted Runnables run one
	 * after another on a thread of their own.
	 */
	public static synchronized Handler getTaskQueue() {
		if (taskQueue == null) {
			HandlerThread thread = new HandlerThread("TaskQueue");
			thread.start();
			taskQueue = new Handler(thread.getLooper());
		}
		return taskQueue;
	}
}
