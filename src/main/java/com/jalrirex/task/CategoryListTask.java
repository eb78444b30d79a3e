/*
 * Loads one page of content in a category. It posts catid, page, order, a page size of 15 and a
 * field list to the lists URL as a signed body, then parses data.lists into content items. Unlike
 * the award tasks, it sends the signature only in the body and adds no query string.
 */
package com.jalrirex.task;

import com.jalrirex.api.ApiConfig;
import com.jalrirex.navigation.ModelParser;
import com.ocean.net.NetCallBack;
import com.ocean.util.LogUtils;
import com.ocean.util.NetConUtil;

import org.json.JSONObject;

public class CategoryListTask extends BaseNetTask{

    public CategoryListTask(NetCallBack callback){
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            JSONObject objParams = new JSONObject();
            // params[0], params[1] and params[2] are catid, page and order, passed through
            // unchanged; a shorter array throws and is reported as errorMessage.
            objParams.put("catid", params[0]);
            objParams.put("page", params[1]);
            objParams.put("order", params[2]);
            objParams.put("pagesize", 15);
            // _lk is a single comma-separated string of the field names the reply should carry.
            objParams.put("_lk", "isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl");


            String jsonStr = NetConUtil.sendPostRequestByJson(ApiConfig.listsUrl, ApiConfig.addSignature(objParams));

            JSONObject jr = new JSONObject(jsonStr);

            if(jr.getString("result").equals("1")) {
                status = successCode;
                result = ModelParser.parseContentList(jr.getJSONObject("data").getJSONArray("lists"));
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
