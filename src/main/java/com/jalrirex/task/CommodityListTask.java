/*
 * Lists commodities. Auth, page, channel, type id and tag from params, with a page size of 15, are
 * signed and posted to the award-list URL. A success reply's data is read as an array, while a
 * failure reply's data is read as an object holding message, so the two reply shapes differ.
 */
package com.jalrirex.task;

import com.jalrirex.api.ApiConfig;
import com.jalrirex.navigation.ModelParser;
import com.ocean.net.NetCallBack;
import com.ocean.util.LogUtils;
import com.ocean.util.NetConUtil;

import org.json.JSONObject;

public class CommodityListTask extends BaseNetTask {

    public CommodityListTask(NetCallBack callback){
        tag = "CommodityListTask";
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            JSONObject objParams = new JSONObject();
            objParams.put("auth", params[0]);
            objParams.put("page", params[1]);
            objParams.put("channel", params[2]);
            objParams.put("typeid", params[3]);
            // The request key "tag" is filled from params[4]; it has nothing to do with the tag
            // field used for logging.
            objParams.put("tag", params[4]);
            objParams.put("pagesize", 15);
            objParams.put("dosubmit", 1);

            objParams = ApiConfig.addSignature(objParams);

            String mk = ApiConfig.getSignatureParam(objParams);

            String jsonStr = NetConUtil.sendPostRequestByJson(ApiConfig.awardListsUrl+"?"+mk,objParams);

            JSONObject jr = new JSONObject(jsonStr);

            if(jr.getString("result").equals("1")) {
                status = successCode;
                // If a success reply carries data as an object, getJSONArray throws and the catch
                // turns the result into errorMessage.
                result = ModelParser.parseCommodityList(jr.getJSONArray("data"));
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
