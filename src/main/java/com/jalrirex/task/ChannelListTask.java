/*
 * Loads one page of the award list, fifteen entries per page, for the auth value, page and channel
 * given in params[0..2]. The request is signed and posted with the signature repeated in the query
 * string, and on success the data array is parsed into models.
 */
package com.jalrirex.task;

import com.jalrirex.api.ApiConfig;
import com.jalrirex.navigation.ModelParser;
import com.ocean.net.NetCallBack;
import com.ocean.util.LogUtils;
import com.ocean.util.NetConUtil;

import org.json.JSONObject;


public class ChannelListTask extends BaseNetTask{

public ChannelListTask(NetCallBack callback) {
	this.callback = callback;
}

@Override
protected Object doInBackground(Object... params) {
	try {
		JSONObject objParams = new JSONObject();
		objParams.put("auth", params[0]);
		objParams.put("page", params[1]);
		objParams.put("channel", params[2]);
		objParams.put("pagesize",15);
		objParams.put("dosubmit",1);
		objParams  =ApiConfig.addSignature(objParams);
		String  mk=ApiConfig.getSignatureParam(objParams);

		String jsonStr=NetConUtil.sendPostRequestByJson(ApiConfig.awardListsUrl+"?"+mk, objParams);
		JSONObject json = new JSONObject(jsonStr);
		if(json.getString("result").equals("1")){
			this.status = successCode;
			this.result = ModelParser.parseAwardList(json.getJSONArray("data"));
		}else{
			this.status = errorCode;
			// A failure reply without a data object or message makes this getter throw, which
			// drops into the catch and replaces the result with errorMessage.
			this.result = json.getJSONObject("data").getString("message");
		}
	} catch (Exception e) {
		handleException(e);
		this.status = errorCode;
		this.result = errorMessage;
		LogUtils.e(tag + e.getMessage());
	}
	return result;
}
	}
