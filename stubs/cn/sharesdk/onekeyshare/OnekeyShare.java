// Stand-in for ShareSDK (outside share and sign-in service, not to be had).
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Stand-in for ShareSDK's one-key share UI. No platform is configured, so the content setters keep
 * nothing, and show() shares to the chosen platform, which reports an error to the callback.
 * Without a chosen platform there is no platform list to pick from: the callback gets a cancel.
 */
public class OnekeyShare {

	private String platform;
	private PlatformActionListener callback;

	public void setSilent(boolean silent) {
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setDialogMode() {
	}

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
	}

	public void setText(String text) {
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setUrl(String url) {
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		if (platform != null) {
			ShareSDK.getPlatform(context, platform).share(callback);
		} else if (callback != null) {
			final PlatformActionListener l = callback;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					l.onCancel(null, Platform.ACTION_SHARE);
				}
			});
		}
	}
}
