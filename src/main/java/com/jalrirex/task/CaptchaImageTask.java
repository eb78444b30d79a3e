/*
 * Requests a captcha image for the auth value in the first parameter. It sends a signed JSON body
 * and repeats the signature in the query string. On success the result is data.imageCode;
 * otherwise it is the server message or the generic error message.
 */
package com.jalrirex.task;

import com.jalrirex.api.ApiConfig;
import com.ocean.net.NetCallBack;
import com.ocean.util.LogUtils;
import com.ocean.util.NetConUtil;

import org.json.JSONObject;

/**
 * 获取验证码
 *
 */
public class CaptchaImageTask extends BaseNetTask {

	public CaptchaImageTask(NetCallBack callback) {
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			JSONObject objParams = new JSONObject();
			objParams.put("auth", params[0]);
			objParams = ApiConfig.addSignature(objParams);
			String mk = ApiConfig.getSignatureParam(objParams);
			String jsonStr = NetConUtil.sendPostRequestByJson(ApiConfig.ucCodeGetUrl + "?" + mk, objParams);
			JSONObject jr = new JSONObject(jsonStr);

			// Success is recognised only by the status string "259"; any other value, including a
			// missing status, yields the server's message.
			if ("259".equals(jr.optString("status"))) {
				status = successCode;
				result = jr.optJSONObject("data").optString("imageCode");
			} else {
				status = errorCode;
				result = jr.optString("message");
			}
		} catch (Exception e) {
			handleException(e);
			status = errorCode;
			result = errorMessage;
			LogUtils.e(tag + e.getMessage());
		}
		return result;
	}
}
