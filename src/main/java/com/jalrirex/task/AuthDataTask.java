/*
 * Posts the auth value with a submit flag to the account-auth endpoint in a signed request, and
 * turns the reply into a status plus result: the auth_data string on success, otherwise the
 * server's own result code.
 */
package com.jalrirex.task;

import com.jalrirex.api.ApiConfig;
import com.ocean.net.NetCallBack;
import com.ocean.util.LogUtils;
import com.ocean.util.NetConUtil;

import org.json.JSONObject;

public class AuthDataTask extends BaseNetTask {
	
	public AuthDataTask(NetCallBack callback) {
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			JSONObject objParams = new JSONObject();
			objParams.put("auth",params[0]);
			objParams.put("submit",1);

			String jsonStr=NetConUtil.sendPostRequestByJson(ApiConfig.accountAuthUrl, ApiConfig.addSignature(objParams));
			JSONObject json = new JSONObject(jsonStr);
			String backStr = json.getString("result");
			// Any result other than "1" is passed back as it stands, so a reply of {"result":"0"}
			// leaves result as "0" rather than a message.
			if(backStr.equals("1")){
				status = successCode;
				result = json.getJSONObject("data").getString("auth_data");
			}else{
				status = errorCode;
				result = backStr;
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
