/*
 * Asks the renew-code endpoint for a fresh code. It sends fre_id and auth (parameters 0 and 1) in
 * a signed body and repeats the signature in the query string. Result "1" yields the object that
 * ModelParser.parseFreshCode builds from data; otherwise the result is data.message.
 */
package com.jalrirex.task;

import com.jalrirex.api.ApiConfig;
import com.jalrirex.navigation.ModelParser;
import com.ocean.net.NetCallBack;
import com.ocean.util.LogUtils;
import com.ocean.util.NetConUtil;

import org.json.JSONObject;

public class FreshNewCodeTask extends BaseNetTask {

	public FreshNewCodeTask(NetCallBack callback) {
		// Sets the inherited tag so this task's log lines carry its name.
		tag = ("FreshNewCodeTask");
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			JSONObject objParams = new JSONObject();
			objParams.put("fre_id", params[0]);
			objParams.put("auth", params[1]);
			objParams = ApiConfig.addSignature(objParams);
			String mk = ApiConfig.getSignatureParam(objParams);
			String jsonStr = NetConUtil.sendPostRequestByJson(ApiConfig.renewCodeUrl + "?" + mk, objParams);
			JSONObject jr = new JSONObject(jsonStr);

			if (jr.getString("result").equals("1")) {
				status = successCode;
				result = ModelParser.parseFreshCode(jr.getJSONObject("data"));
			} else {
				status = errorCode;
				result = jr.getJSONObject("data").getString("message");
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
