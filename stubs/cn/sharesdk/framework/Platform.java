// Stand-in for ShareSDK (outside share and sign-in service, not to be had).
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for ShareSDK's platform (Weibo, WeChat, ...). No app key or platform is configured
 * here, so an account is never valid, and authorize() and share() report an error to the listener
 * on the main thread.
 */
public class Platform {

	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_SHARE = 9;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public boolean isValid() {
		return false;
	}

	public void removeAccount() {
		db.clear();
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void authorize() {
		reportError(listener, ACTION_AUTHORIZING);
	}

	public void share(PlatformActionListener callback) {
		reportError(callback, ACTION_SHARE);
	}

	private void reportError(final PlatformActionListener l, final int action) {
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onError(Platform.this, action, new IllegalStateException(name + " is not configured"));
			}
		});
	}
}
