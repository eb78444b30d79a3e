/*
 * Pages through exchange records for one channel. Auth, page and channel from params, plus a page
 * size of 15, are signed and posted to the exchange-record URL. data.lists is parsed into exchange
 * records, and the outcome reaches the callback through BaseNetTask.onPostExecute.
 */
package com.jalrirex.task;

import com.jalrirex.api.ApiConfig;
import com.jalrirex.navigation.ModelParser;
import com.ocean.net.NetCallBack;
import com.ocean.util.LogUtils;
import com.ocean.util.NetConUtil;

import org.json.JSONObject;

public class ChannelListTask2 extends BaseNetTask {

    public ChannelListTask2(NetCallBack callback){
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            JSONObject objParams = new JSONObject();
            objParams.put("auth", params[0]);//auth
            objParams.put("page", params[1]);
            // The channel comes from the caller here, whereas the award record tasks fix it at
            // "0".
            objParams.put("channel", params[2]);
            objParams.put("pagesize", 15);
            objParams.put("dosubmit", 1);

            objParams = ApiConfig.addSignature(objParams);

            // mk is appended after "?" while the same signed object is sent as the body.
            String mk = ApiConfig.getSignatureParam(objParams);

            String jsonStr = NetConUtil.sendPostRequestByJson(ApiConfig.awardExchangeRecordUrl+"?"+mk,objParams);
            JSONObject jr = new JSONObject(jsonStr);

            if(jr.getString("result").equals("1")) {
                status = successCode;
                // If the data object or its lists key is missing, the call throws and the catch
                // reports errorMessage.
                result = ModelParser.parseExchangeRecordList(jr.getJSONObject("data").getJSONArray("lists"));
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
