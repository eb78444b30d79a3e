/*
 * Submits an item exchange. Auth, mobile, item id, change count and channel are signed and posted
 * to the exchange URL, with the signature also in the query string. On success the data object is
 * parsed into an exchange result.
 */
package com.jalrirex.task;

import com.jalrirex.api.ApiConfig;
import com.jalrirex.navigation.ModelParser;
import com.ocean.net.NetCallBack;
import com.ocean.util.LogUtils;
import com.ocean.util.NetConUtil;

import org.json.JSONObject;

public class ChangeNumTask extends BaseNetTask {

    public ChangeNumTask(NetCallBack callback){
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            JSONObject objParams = new JSONObject();
            // Needs at least five arguments in this order; with fewer, the index access throws and
            // the task reports errorMessage.
            objParams.put("auth", params[0]);//auth
            objParams.put("mobile", params[1]);//mobile
            objParams.put("itemid", params[2]);
            objParams.put("changenum", params[3]);
            objParams.put("channel", params[4]);

            objParams = ApiConfig.addSignature(objParams);

            // The query string comes from the signed object, so the URL and the body carry the
            // same signature.
            String mk = ApiConfig.getSignatureParam(objParams);

            String jsonStr = NetConUtil.sendPostRequestByJson(ApiConfig.awardExchangeUrl+"?"+mk,objParams);
            JSONObject jr = new JSONObject(jsonStr);

            if(jr.getString("result").equals("1")) {
                status = successCode;
                result = ModelParser.parseExchangeResult(jr.getJSONObject("data"));
            }
            else {
                status = errorCode;
                // The message is read with getString, so a failure reply without it also ends in
                // the catch.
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
