/*
 * Fetches one commodity by fa_id for a channel, with a signed POST to the award-info URL that also
 * carries the signature in the query string. data is read as an array and parsed by the same
 * parser the commodity list uses.
 */
package com.jalrirex.task;

import com.jalrirex.api.ApiConfig;
import com.jalrirex.navigation.ModelParser;
import com.ocean.net.NetCallBack;
import com.ocean.util.LogUtils;
import com.ocean.util.NetConUtil;

import org.json.JSONObject;

public class CommodityTask extends BaseNetTask {

    public CommodityTask(NetCallBack callback){
        tag = "CommodityTask";
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            JSONObject objParams = new JSONObject();
            // params are auth, fa_id and channel, in that order; a missing one throws and is
            // reported as errorMessage.
            objParams.put("auth", params[0]);
            objParams.put("fa_id", params[1]);
            objParams.put("channel", params[2]);
            objParams.put("dosubmit", 1);

            objParams = ApiConfig.addSignature(objParams);

            String mk = ApiConfig.getSignatureParam(objParams);

            String jsonStr = NetConUtil.sendPostRequestByJson(ApiConfig.awardInfoUrl+"?"+mk, objParams);
            JSONObject jr = new JSONObject(jsonStr);

            if(jr.getString("result").equals("1")) {
                status = successCode;
                // The result has the same shape as a commodity list page, even though a single
                // fa_id is requested.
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
