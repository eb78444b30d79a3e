/*
 * Logs in with a third-party openid plus a username. It posts openid, source, username and a fixed
 * callback flag of 1 in a signed body to the login endpoint. Result "1" becomes a parsed UserInfo
 * with STATE_SUCCESS, "2" a message with STATE_BIND_REQUIRED, and anything else a message with the
 * inherited error code. onPostExecute routes each status to the matching listener method.
 */
package com.jalrirex.task;

import com.jalrirex.api.ApiConfig;
import com.jalrirex.model.UserInfo;
import com.jalrirex.navigation.ModelParser;
import com.ocean.net.NetCallBack;
import com.ocean.util.LogUtils;
import com.ocean.util.NetConUtil;

import org.json.JSONObject;

/**
 * 平台QQ、微博登陆
 *
 */
public class QqWbPlatformLoginTask extends BaseNetTask {

	public static final int STATE_SUCCESS = 1;
	public static final int STATE_BIND_REQUIRED = 3;
	public static final int STATE_OTHER = 2;

	public interface Callback extends NetCallBack {
		public void onLoginSuccess(UserInfo ui);

		public void onLoginMessage(String message);
	}

	Callback listener;

	public QqWbPlatformLoginTask(Callback callback) {
		// Only listener is set; the inherited callback is not, and onPostExecute never uses it.
		this.tag = "RLoginQQWbPlatformTask:";
		this.listener = callback;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			JSONObject objParams = new JSONObject();
			objParams.put("openid", params[0]);
			objParams.put("from", params[1]);
			// username is the third parameter, after openid and source.
			objParams.put("username", params[2]);
			objParams.put("callback", 1);
			String jsonStr = NetConUtil.sendPostRequestByJson(ApiConfig.qqLoginUrl, ApiConfig.addSignature(objParams));
			JSONObject jr = new JSONObject(jsonStr);
			if (jr.getString("result").equals("1")) {
				result = ModelParser.parseUserInfo(jr.getJSONObject("data"));
				status = STATE_SUCCESS;
			} else if (jr.getString("result").equals("2")) {
				result = jr.getJSONObject("data").getString("message");
				// Server code "2" is stored as STATE_BIND_REQUIRED, whose value is 3, not 2.
				status = STATE_BIND_REQUIRED;
			} else {
				result = jr.getJSONObject("data").getString("message");
				status = errorCode;
			}
		} catch (Exception e) {
			handleException(e);
			status = errorCode;
			result = errorMessage;
			LogUtils.e(tag + e.getMessage());
		}
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (status == STATE_SUCCESS) {
			listener.onLoginSuccess((UserInfo) result);
		} else if (status == STATE_BIND_REQUIRED) {
			// On this path the message came from getString, which throws rather than returning
			// null, so result is non-null here.
			listener.onLoginMessage(result.toString());
		} else {
			// Covers errorCode from both the failure branch and the catch block; result is then
			// the server message or the generic error message.
			listener.onError(result);
		}
	}
}
