/*
 * Resolves a stream URL from the live URL in params[0], always sending type 0, and returns
 * data.url when the signed request comes back with result "1".
 */
package com.jalrirex.task;

import com.jalrirex.api.ApiConfig;
import com.ocean.net.NetCallBack;
import com.ocean.util.LogUtils;
import com.ocean.util.NetConUtil;

import org.json.JSONObject;

public class LiveUrlTask extends BaseNetTask {

	public LiveUrlTask(NetCallBack callback) {
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			JSONObject objParams = new JSONObject();
			objParams.put("liveurl", params[0]);
			objParams.put("type", 0);

			String jsonStr=NetConUtil.sendPostRequestByJson(ApiConfig.liveStreamUrl, ApiConfig.addSignature(objParams));
			JSONObject json = new JSONObject(jsonStr);
			if(json.getString("result").equals("1")){
				status = successCode;
				result = json.getJSONObject("data").getString("url");
			}else{
				status = errorCode;
				// The server's reply is not consulted here: every non-success result gives the
				// same fixed text, while parse or network failures go to the catch instead.
				result = "获取直播地址失败";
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
