/*
 * Requests an item exchange with auth, mobile, item id, change count and uoid, signed and posted
 * to the alternate exchange URL, and reports only success or failure. Its inputs match
 * ChangeNumTask's except that uoid takes the place of channel, and no result is parsed.
 */
package com.jalrirex.task;

import com.jalrirex.api.ApiConfig;
import com.ocean.net.NetCallBack;
import com.ocean.util.LogUtils;
import com.ocean.util.NetConUtil;

import org.json.JSONObject;

public class ItemChangeTask extends BaseNetTask {

    public ItemChangeTask(NetCallBack callback){
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            JSONObject objParams = new JSONObject();
            objParams.put("auth", params[0]);//auth
            objParams.put("mobile", params[1]);//mobile
            objParams.put("itemid", params[2]);
            objParams.put("changenum", params[3]);
            objParams.put("uoid", params[4]);

            objParams = ApiConfig.addSignature(objParams);

            String mk = ApiConfig.getSignatureParam(objParams);

            String jsonStr = NetConUtil.sendPostRequestByJson(ApiConfig.awardExchangeAltUrl+"?"+mk,objParams);
            JSONObject jr = new JSONObject(jsonStr);

            if(jr.getString("result").equals("1")) {
                // On success result stays at its prior value, null for a new task, and that is
                // what onSuccess receives.
                status = successCode;
            }
            else {
                status = errorCode;
                // A missing data object still throws because getJSONObject is strict; only a
                // missing message is tolerated.
                result = jr.getJSONObject("data").optString("message");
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
