/*
 * Fetches one page of a user's award records. It signs channel "0", auth, page and a page size of
 * 15, and posts them to the exchange-record URL with the signature also in the query string. On
 * success it parses data.lists; status and result then feed BaseNetTask.onPostExecute, which calls
 * onSuccess or onError.
 */
package com.jalrirex.task;

import com.jalrirex.api.ApiConfig;
import com.jalrirex.navigation.ModelParser;
import com.ocean.net.NetCallBack;
import com.ocean.util.LogUtils;
import com.ocean.util.NetConUtil;

import org.json.JSONObject;

public class AwardDoneListTask extends BaseNetTask {

    public AwardDoneListTask(NetCallBack callback){
        // Replaces the default tag, which would otherwise be the full class name.
        tag = "AwardDoneListTask";
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            JSONObject objParams = new JSONObject();
            objParams.put("channel", "0");
            objParams.put("auth", params[0]);
            objParams.put("page", params[1]);
            objParams.put("pagesize", 15);
            objParams.put("dosubmit", 1);

            // From here on, the object that addSignature returns is used both for the query string
            // and as the JSON body.
            objParams = ApiConfig.addSignature(objParams);

            String mk = ApiConfig.getSignatureParam(objParams);

            String jsonStr = NetConUtil.sendPostRequestByJson(ApiConfig.awardExchangeRecordAltUrl+"?"+mk,objParams);
            JSONObject jr = new JSONObject(jsonStr);

            if(jr.getString("result").equals("1")) {
                status = successCode;
                result = ModelParser.parseAwardRecordList(jr.getJSONObject("data").getJSONArray("lists"));
            }
            else {
                status = errorCode;
                // If a failure reply has no data.message, getString throws and the catch replaces
                // the result with errorMessage.
                result = jr.getJSONObject("data").getString("message");
            }
        }
        catch (Exception e) {
            handleException(e);
            status = errorCode;
            result = errorMessage;
            LogUtils.e(""+e.getMessage());
        }

        return result;
    }
}
