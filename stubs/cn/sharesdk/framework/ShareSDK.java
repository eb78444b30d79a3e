// Stand-in for ShareSDK (outside share and sign-in service, not to be had).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ShareSDK's entry point: hands out one Platform object per platform name.
 */
public class ShareSDK {

	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	public static synchronized Platform getPlatform(Context context, String name) {
		if (name == null) {
			return null;
		}
		Platform p = platforms.get(name);
		if (p == null) {
			p = SinaWeibo.NAME.equals(name) ? new SinaWeibo() : new Platform(name);
			platforms.put(name, p);
		}
		return p;
	}
}
