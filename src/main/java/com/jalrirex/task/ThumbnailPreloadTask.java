/*
 * Fetches a single item of a fixed category from the lists URL, ordered by the first channel key,
 * and passes that item's thumb URL to ImagePreloader.preload. It has no constructor that sets a
 * callback, so onPostExecute only logs that the callback is missing. The preload call is the only
 * effect.
 */
package com.jalrirex.task;

import com.jalrirex.api.ApiConfig;
import com.jalrirex.api.Constants;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.util.image.ImagePreloader;
import com.jalrirex.navigation.ModelParser;
import com.ocean.util.LogUtils;
import com.ocean.util.NetConUtil;
import com.ocean.util.ObjTool;

import java.util.ArrayList;

import org.json.JSONObject;

public class ThumbnailPreloadTask extends BaseNetTask{

    @Override
    protected Object doInBackground(Object... params) {
        try {
            JSONObject objParams = new JSONObject();
            objParams.put("catid", "788");
            objParams.put("page", "1");
            objParams.put("pagesize", "1");
            // The order comes from Constants.channelKeys[0]; if that array is empty, this throws
            // and the task ends in the catch path.
            objParams.put("order", Constants.channelKeys[0]);
            objParams.put("_lk", "isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl");


            String jsonStr = NetConUtil.sendPostRequestByJson(ApiConfig.listsUrl, ApiConfig.addSignature(objParams));

            JSONObject jr = new JSONObject(jsonStr);

            if(jr.getString("result").equals("1")) {
                // On success result stays null, so nothing useful is returned; only the preload
                // matters.
                status = successCode;
                ArrayList<ContentStruct> list = ModelParser.parseContentList(jr.getJSONObject("data").getJSONArray("lists"));
                if(ObjTool.isNotNull(list)) {
                    // Only the first item is used, which matches the page size of one.
                    String thumUrl = list.get(0).getThumb();
                    if(ObjTool.isNotNull(thumUrl)) {
                        // preload runs on the background thread inside the try, so any exception
                        // it throws is caught too.
                        ImagePreloader.preload(thumUrl);
                    }
                }
            }
            else {
                status = errorCode;
                result = jr.getJSONObject("data").getString("message");
            }
        }
        catch (Exception e) {
            handleException(e);
            status = errorCode;
            result = errorMessage;
            LogUtils.e(tag + e.getMessage());
        }

        return result;
    }
}
