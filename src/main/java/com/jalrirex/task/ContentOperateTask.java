/*
 * Reports an action on a content item by posting the category id, item id and auth value
 * (parameters 0 to 2) in a signed body to the list-click endpoint.
 */
package com.jalrirex.task;

import android.util.Log;

import com.jalrirex.api.ApiConfig;
import com.ocean.net.NetCallBack;
import com.ocean.util.NetConUtil;

import org.json.JSONObject;

public class ContentOperateTask extends BaseNetTask {

	public ContentOperateTask(NetCallBack callback) {
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			JSONObject objParams = new JSONObject();
			objParams.put("catid", params[0]);
            objParams.put("id", params[1]);
			objParams.put("auth", params[2]);
			String jsonStr = NetConUtil.sendPostRequestByJson(ApiConfig.listClickUrl, ApiConfig.addSignature(objParams));
			JSONObject jr = new JSONObject(jsonStr);
			String backStr = jr.getString("result");
			// Result codes "1" and "6" both count as success and yield data.message. Any other
			// code is itself stored as the error result instead of a message.
			if (backStr.equals("1") || backStr.equals("6")) {
				status = successCode;
				result = jr.getJSONObject("data").getString("message");
			} else {
				status = errorCode;
				result = backStr;
			}
		} catch (Exception e) {
			handleException(e);
			status = errorCode;
			result = errorMessage;
			// String.valueOf turns a null exception message into "null".
			Log.e(tag, String.valueOf(e.getMessage()));
		}
		return result;
	}
}
