/*
 * Runs a nearby search against the configured nearby-search URL. All values go into the query
 * string and the POST body is an empty JSON object. A positive total yields the parsed contents
 * array; otherwise the result is data.message, and any exception leaves the generic error message.
 */
package com.jalrirex.task;

import com.jalrirex.api.ApiConfig;
import com.jalrirex.navigation.ModelParser;
import com.ocean.net.NetCallBack;
import com.ocean.util.LogUtils;
import com.ocean.util.NetConUtil;
import com.ocean.util.ObjTool;

import org.json.JSONObject;

/**
 * 地图NearbySearch
 *
 */
public class GeoNearbySearchTask extends BaseNetTask {


	public GeoNearbySearchTask(NetCallBack callback) {
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			StringBuilder sb = new StringBuilder();
			// Parameter order is ak, geotable_id, tags, location, radius, page_size. If the length
			// check fails, the URL stays empty and the POST is still attempted.
			if(params.length >= 5){
				sb.append(ApiConfig.baiduNearbyUrl).append("ak=")
						.append(params[0])
						.append("&geotable_id=")
						.append(params[1])
						.append("&tags=")
						.append(params[2])
						.append("&location=")
						.append(params[3])
						.append("&radius=")
						.append(params[4])
						.append("&page_size=")
						.append(params[5]);
			}
			String jsonStr = NetConUtil.sendPostRequestByJson(sb.toString(), new JSONObject());
			JSONObject jr = new JSONObject(jsonStr);

			// total is read with optInt, so a missing or non-numeric field counts as 0 and takes
			// the error branch.
			if (jr.optInt("total") > 0) {
				status = successCode;
				result = ModelParser.parseGeoContents(jr.optJSONArray("contents"));
			} else {
				status = errorCode;
				result = jr.optJSONObject("data").optString("message");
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
