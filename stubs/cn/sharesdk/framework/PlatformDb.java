// Stand-in for ShareSDK (outside share and sign-in service, not to be had).
package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's stored authorisation of one platform. Nothing is ever authorised here, so
 * it holds no user id.
 */
public class PlatformDb {

	private String userId = "";

	public String getUserId() {
		return userId;
	}

	void clear() {
		userId = "";
	}
}
