/*
 * Logs a user in from a third-party identity: params[0..2] become openid, from and username in a
 * signed post. The reply sets a status that onPostExecute uses to pick which LoginCallback method
 * to call. Results "1" and "2" map to this class's own state codes, and anything else, including
 * exceptions, falls back to the base errorCode.
 */
package com.jalrirex.task;

import com.jalrirex.api.ApiConfig;
import com.jalrirex.model.UserInfo;
import com.jalrirex.navigation.ModelParser;
import com.ocean.net.NetCallBack;
import com.ocean.util.LogUtils;
import com.ocean.util.NetConUtil;

import org.json.JSONObject;

public class LoginSinaWbTask extends BaseNetTask{
	public static final int STATE_SUCCESS = 1;
	public static final int STATE_MESSAGE = 2;
	public static final int STATE_ERROR_OTHER = 3;

	/**
	 * The constructor stores the callback here rather than in the inherited callback field, so
	 * outcomes reach only this listener.
	 */
	LoginCallback listener;
	
	public LoginSinaWbTask(LoginCallback callback) {
		// Replaces the prefix that the catch block writes in front of logged error messages.
		this.tag="LoginSinaWbPlatformTask:";
		this.listener = callback;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			JSONObject objParams = new JSONObject();
			objParams.put("openid",params[0]);
			objParams.put("from", params[1]);
			objParams.put("username", params[2]);
			objParams.put("callback",1);

			String jsonStr=NetConUtil.sendPostRequestByJson(ApiConfig.qqLoginUrl, ApiConfig.addSignature(objParams));

			JSONObject json = new JSONObject(jsonStr);
			if(json.getString("result").equals("1")){
				result = ModelParser.parseUserInfo(json.getJSONObject("data"));
				status = STATE_SUCCESS;
			}else if(json.getString("result").equals("2")){
				result = json.getJSONObject("data").getString("message");
				status = STATE_ERROR_OTHER;
			}else{
				result = json.getJSONObject("data").getString("message");
				status = errorCode;
			}
		} catch (Exception e) {
			handleException(e);
			this.status = errorCode;
			result = errorMessage;
			LogUtils.e(tag + e.getMessage());
		}
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		// The UserInfo cast relies on status 1 being set together with parseUserInfo's output
		// above; the concatenation below turns a null result into "null".
		if(status == STATE_SUCCESS) {
			listener.onSuccess((UserInfo)result);
		}else if(status == STATE_ERROR_OTHER){
			listener.onMessage(""+result);
		}else{
			listener.onError(result);
		}
	}
	/**
	 * Adds the two outcomes this task reports; errors still arrive through onError inherited from
	 * NetCallBack.
	 */
	public interface LoginCallback extends NetCallBack{
		public void onSuccess(UserInfo user);

		public void onMessage(String info);
	}

}
