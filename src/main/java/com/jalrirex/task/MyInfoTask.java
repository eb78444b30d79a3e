/*
 * Sends the auth value with a dosubmit flag to the sign-in-check endpoint, signing the body and
 * repeating the signature as a query string, and returns the parsed sign-in-check data or the
 * server's message.
 */
package com.jalrirex.task;

import com.jalrirex.api.ApiConfig;
import com.jalrirex.navigation.ModelParser;
import com.ocean.net.NetCallBack;
import com.ocean.util.LogUtils;
import com.ocean.util.NetConUtil;

import org.json.JSONObject;

public class MyInfoTask extends BaseNetTask{

	public MyInfoTask(NetCallBack callback) {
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

			// A reply that is not JSON makes the constructor below throw, so the catch reports
			// errorMessage rather than any server text.
			String jsonStr=NetConUtil.sendPostRequestByJson(ApiConfig.signInCheckUrl+"?"+mk, objParams);
			JSONObject json = new JSONObject(jsonStr);
			if(json.getString("result").equals("1")){
				status = successCode;
				result = ModelParser.parseSignInCheck(json.getJSONObject("data"));
			}else{
				status = errorCode;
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
