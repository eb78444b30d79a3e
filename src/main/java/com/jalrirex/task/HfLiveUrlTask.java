/*
 * Resolves a playable stream URL: params[0] and params[1] go out as hfurl and type in a signed
 * request. A reply whose code is "0" yields data.url, while any other code yields a fixed failure
 * text.
 */
package com.jalrirex.task;

import com.jalrirex.api.ApiConfig;
import com.ocean.net.NetCallBack;
import com.ocean.util.LogUtils;
import com.ocean.util.NetConUtil;

import org.json.JSONObject;

public class HfLiveUrlTask extends BaseNetTask {

	public HfLiveUrlTask(NetCallBack callback) {
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			JSONObject objParams = new JSONObject();
			objParams.put("hfurl",params[0]);
			objParams.put("type",params[1]);

			String jsonStr=NetConUtil.sendPostRequestByJson(ApiConfig.hfStreamUrl, ApiConfig.addSignature(objParams));
			JSONObject json = new JSONObject(jsonStr);
			// This endpoint signals success with code "0", unlike the tasks that test result for
			// "1".
			if(json.getString("code").equals("0")){
				status = successCode;
				result = json.getJSONObject("data").getString("url");
			}else{
				status = errorCode;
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
