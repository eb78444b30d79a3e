/*
 * Checks an account by posting the account and type to the check URL with a fixed from=tv query,
 * then turns the reply into account info or an error text. BaseNetTask.onPostExecute later sends
 * result to onSuccess or onError according to status.
 */
package com.jalrirex.task;

import com.jalrirex.api.ApiConfig;
import com.jalrirex.navigation.ModelParser;
import com.ocean.net.NetCallBack;
import com.ocean.util.LogUtils;
import com.ocean.util.NetConUtil;

import org.json.JSONObject;

public class AccountCheckTask extends BaseNetTask{

    public AccountCheckTask(NetCallBack callback){
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            JSONObject objParams = new JSONObject();
            // params[0] is the account and params[1] the type; with fewer than two arguments this
            // throws inside the try and ends in the catch path.
            objParams.put("account", params[0]);
            objParams.put("type", params[1]);
            objParams.put("dosubmit", 1);

            // No signature is added here.
            String jsonStr = NetConUtil.sendPostRequestByJson(ApiConfig.bianminCheckUrl + "?from=tv",objParams);

            JSONObject jr = new JSONObject(jsonStr);

            // Only the string "1" under result counts as success; if the key is missing, getString
            // throws and the catch handles it.
            if(jr.getString("result").equals("1")) {
                status = successCode;
                result = ModelParser.parseAccountInfo(jr.getJSONObject("data"));
            }
            else {
                status = errorCode;
                result = jr.getJSONObject("data").getString("message");
            }
        }
        catch (Exception e) {
            handleException(e);
            status = errorCode;
            // A fixed busy-server text is used here instead of the inherited errorMessage.
            result = "服务器繁忙,请稍后再试e";
            LogUtils.e(tag + e.getMessage());
        }

        return result;
    }
}
