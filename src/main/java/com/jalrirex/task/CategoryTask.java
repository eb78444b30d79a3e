/*
 * Fetches a single category by catid with a signed POST to the category URL and parses the data
 * object. Its success test differs from the other tasks: it reads "code" and expects "0" rather
 * than result "1".
 */
package com.jalrirex.task;

import com.jalrirex.api.ApiConfig;
import com.jalrirex.navigation.ModelParser;
import com.ocean.net.NetCallBack;
import com.ocean.util.LogUtils;
import com.ocean.util.NetConUtil;

import org.json.JSONObject;

public class CategoryTask extends BaseNetTask{

    public CategoryTask(NetCallBack callback){
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            JSONObject objParams = new JSONObject();
            objParams.put("catid", params[0]);

            String jsonStr = NetConUtil.sendPostRequestByJson(ApiConfig.categoryShowUrl, ApiConfig.addSignature(objParams));

            JSONObject jr = new JSONObject(jsonStr);

            // A reply without a code key makes getString throw, so it is reported through the
            // catch as errorMessage, not as the server's message.
            if(jr.getString("code").equals("0")) {
                status = successCode;
                result = ModelParser.parseCategory(jr.getJSONObject("data"));
            }
            else {
                status = errorCode;
                result = jr.getJSONObject("data").getString("message");
            }
        }
        catch (Exception e) {
            // This fixed marker is logged before the exception message, so each failure here
            // writes two error lines.
            LogUtils.e("111111111111");
            handleException(e);
            status = errorCode;
            result = errorMessage;
            LogUtils.e(tag + e.getMessage());
        }

        return result;
    }
}
