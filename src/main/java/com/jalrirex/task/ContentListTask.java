/*
 * Fetches a content list for a uuid from the interest endpoint and parses its data.lists array
 * into ContentStruct objects. On success it records the fetch time and writes the raw JSON to a
 * per-uuid file under the list-content directory. parseContentList applies the same parsing to a
 * JSON string it is given, with no network access, so a saved response yields the same list shape.
 */
package com.jalrirex.task;

import com.jalrirex.api.ApiConfig;
import com.jalrirex.api.Constants;
import com.jalrirex.util.common.LocalCacheTime;
import com.jalrirex.util.time.TimeUtil;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.navigation.ModelParser;
import com.ocean.net.NetCallBack;
import com.ocean.util.FileTool;
import com.ocean.util.LogUtils;
import com.ocean.util.NetConUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 获取listContent信息
 *
 */
public class ContentListTask extends BaseNetTask {

	public ContentListTask(NetCallBack callback) {
		this.callback = callback;
	}

	/**
	 * Leaves the callback unset; parseContentList does not need one.
	 */
	public ContentListTask() {
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			JSONObject objParams = new JSONObject();
			objParams.put("uuid", params[0]);
			// The optional second parameter is sent as the reget flag; with only one parameter the
			// key is left out.
			if (params.length >= 2){
				objParams.put("reget", params[1]);// 是否直接读取新数据
			}
			objParams.put("_lk", "isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl");
			String jsonStr = NetConUtil.sendPostRequestByJson(ApiConfig.interestUrl, ApiConfig.addSignature(objParams));
			JSONObject jr = new JSONObject(jsonStr);
			if (jr.getString("result").equals("1")) {
				status = successCode;
				result = ModelParser.parseContentList(jr.getJSONObject("data").getJSONArray("lists"));
				// The uuid is both the cache-time key and the file name under listContentDir. Both
				// are written only after parsing succeeds, so a parse failure leaves the earlier
				// cache untouched.
				LocalCacheTime.saveCacheTime("" + params[0], "" + TimeUtil.getCurrentTime());// 记录最新缓存时间
				// 写入文件
				FileTool.writeFileSdcardFile(Constants.listContentDir + params[0], jsonStr);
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

	/**
	 * 解析接口内容，http不处理
	 */
	public List<ContentStruct> parseContentList(String jsonStr) {
		// Returns null when result is not "1" or the JSON is malformed, so callers must handle
		// null rather than an empty list.
		List<ContentStruct> ContentStructList = null;
		try {
			JSONObject jr = new JSONObject(jsonStr);
			if (jr.getString("result").equals("1")) {
				ContentStructList = ModelParser.parseContentList(jr.getJSONObject("data").getJSONArray("lists"));
			}
		} catch (JSONException e) {
			LogUtils.e(tag + e.getMessage());
		}
		return ContentStructList;
	}

}
