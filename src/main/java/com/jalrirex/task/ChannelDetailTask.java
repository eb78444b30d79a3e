/*
 * Fetches user-rank data for a channel, with params[0] as the channel and params[1] as the auth
 * value. The body is signed and the signature is repeated as a query string. On success
 * ModelParser parses the data object; otherwise the result is reduced to the server's message.
 */
package com.jalrirex.task;

import com.jalrirex.api.ApiConfig;
import com.jalrirex.navigation.ModelParser;
import com.ocean.net.NetCallBack;
import com.ocean.util.LogUtils;
import com.ocean.util.NetConUtil;

import org.json.JSONObject;

public class ChannelDetailTask extends BaseNetTask {

	public ChannelDetailTask(NetCallBack callback) {
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			JSONObject objParams = new JSONObject();
			objParams.put("channel", params[0]);
			objParams.put("auth", params[1]);
			objParams.put("dosubmit", "1");
			objParams  =ApiConfig.addSignature(objParams);
			// Read from the signed object returned just above, so this call depends on
			// addSignature having run first.
			String  mk=ApiConfig.getSignatureParam(objParams);
			String jsonStr=NetConUtil.sendPostRequestByJson(ApiConfig.userRankUrl+"?"+mk, objParams);
			JSONObject json = new JSONObject(jsonStr);
			if(json.getString("result").equals("1")){
				status = successCode;
				result = ModelParser.parseUserRank(json.getJSONObject("data"));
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
