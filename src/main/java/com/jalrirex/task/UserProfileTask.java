/*
 * Submits a sign-in for the auth value in params[0] to signInUrl, with the signature in both the
 * body and the query string, and returns the parsed sign-in data on result "1" or the server's
 * message otherwise.
 */
package com.jalrirex.task;

import com.jalrirex.api.ApiConfig;
import com.jalrirex.navigation.ModelParser;
import com.ocean.net.NetCallBack;
import com.ocean.util.LogUtils;
import com.ocean.util.NetConUtil;

import org.json.JSONObject;

public class UserProfileTask extends BaseNetTask{
	
	public UserProfileTask(NetCallBack callback) {
		this.callback = callback;
		
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			JSONObject objParams = new JSONObject();
			objParams.put("auth", params[0]);
			objParams.put("dosubmit", "1");
			objParams  =ApiConfig.addSignature(objParams);
			String  mk=ApiConfig.getSignatureParam(objParams);

			String jsonStr=NetConUtil.sendPostRequestByJson(ApiConfig.signInUrl+"?"+mk, objParams);
			JSONObject json = new JSONObject(jsonStr);
			if(json.getString("result").equals("1")){
				status = successCode;
				result = ModelParser.parseSignIn(json.getJSONObject("data"));
			}else{
				status = errorCode;
				// The message is read from data, so a failure reply lacking data.message falls to
				// the catch and returns errorMessage instead.
				result = json.getJSONObject("data").getString("message");
			}
		} catch (Exception e) {
			handleException(e);
			this.status = errorCode;
			result = errorMessage;
			LogUtils.e(tag + e.getMessage());
		}
		return result;
	}
}
