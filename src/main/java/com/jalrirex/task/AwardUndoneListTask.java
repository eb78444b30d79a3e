/*
 * Sends the same request as the done-list task (channel "0", auth, page, page size 15) but posts
 * it to the item-get record URL. The data.lists array is parsed into award records for the
 * callback. params[0] is the auth value and params[1] the page number.
 */
package com.jalrirex.task;

import com.jalrirex.api.ApiConfig;
import com.jalrirex.navigation.ModelParser;
import com.ocean.net.NetCallBack;
import com.ocean.util.LogUtils;
import com.ocean.util.NetConUtil;

import org.json.JSONObject;

public class AwardUndoneListTask extends BaseNetTask {

    public AwardUndoneListTask(NetCallBack callback){
        tag = "AwardUndoneListTask";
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

            objParams = ApiConfig.addSignature(objParams);

            // mk is computed from the signed object and appended after "?", while that same object
            // is sent as the body.
            String mk = ApiConfig.getSignatureParam(objParams);

            String jsonStr = NetConUtil.sendPostRequestByJson(ApiConfig.awardItemGetRecordUrl+"?"+mk,objParams);
            JSONObject jr = new JSONObject(jsonStr);

            // Success needs result to equal the string "1"; any other value takes the error
            // branch, and a missing data object throws into the catch.
            if(jr.getString("result").equals("1")) {
                status = successCode;
                result = ModelParser.parseAwardRecordList(jr.getJSONObject("data").getJSONArray("lists"));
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
            // tag is the name set in the constructor, so the log line is that name followed
            // directly by the exception text.
            LogUtils.e(tag + e.getMessage());
        }

        return result;
    }
}
