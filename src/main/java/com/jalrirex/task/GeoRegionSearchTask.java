/*
 * Runs a region search against the configured local-search URL. It puts ak, geotable_id, region,
 * page_size and tags into the query string and posts an empty JSON body. A positive total yields
 * the parsed contents; otherwise the result is data.message. Exceptions become the generic error
 * message without a log line.
 */
package com.jalrirex.task;

import com.jalrirex.api.ApiConfig;
import com.jalrirex.navigation.ModelParser;
import com.ocean.net.NetCallBack;
import com.ocean.util.NetConUtil;

import org.json.JSONObject;

/**
 * 地图RegionSearch
 *
 */
public class GeoRegionSearchTask extends BaseNetTask {

	public GeoRegionSearchTask(NetCallBack callback) {
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			StringBuilder sb = new StringBuilder();
			if(params.length >= 4){
				sb.append(ApiConfig.baiduLocalUrl).append("ak=")
						.append(params[0])
						.append("&geotable_id=")
						.append(params[1])
						.append("&region=")
						.append(params[2])
						.append("&page_size=")
						.append(params[3])
						.append("&tags=")
						.append(params[4]);
			}
			String jsonStr = NetConUtil.sendPostRequestByJson(sb.toString(), new JSONObject());
			JSONObject jr = new JSONObject(jsonStr);

			// optInt turns a missing or non-numeric total into 0, which takes the error branch.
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
		}
		return result;
	}
}
