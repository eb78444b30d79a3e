/*
 * Fetches the license URL with a plain GET. When the response code is 0, fastjson deserialises the
 * whole body into a SingleResult<String>; otherwise the result is the message field.
 */
package com.jalrirex.task;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.model.template.SingleResult;
import com.ocean.net.NetCallBack;
import com.ocean.util.LogUtils;
import com.ocean.util.NetConUtil;
import com.ocean.util.ObjTool;

import org.json.JSONObject;

public class SingleResultGetTask extends BaseNetTask {


	public SingleResultGetTask(NetCallBack callback) {
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			String jsonStr = NetConUtil.sendGetRequest(ApiConfig.ucLicenseUrl);
			JSONObject jr = new JSONObject(jsonStr);
			// optInt returns 0 when code is missing, so a response without a code counts as
			// success.
			int code = jr.optInt("code");
			if (code == 0) {
				status = successCode;
				// The anonymous TypeReference keeps the String type argument, which a plain class
				// literal would lose to erasure.
				result = JSON.parseObject(jsonStr, new TypeReference<SingleResult<String>>(){}.getType());
			} else {
				status = errorCode;
				result = jr.optString("message");
			}
		} catch (Exception e) {
			handleException(e);
			status = errorCode;
			result = errorMessage;
			if(ObjTool.isNotNull(e)){
				LogUtils.e(tag + e.getMessage());
			}
		}
		return result;
	}
}
