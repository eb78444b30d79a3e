/*
 * Fetches one space record from the poster endpoint, ignoring params and always asking for space
 * id "1". Success is a code of "0", and only the first entry of data.lists is parsed.
 */
package com.jalrirex.task;

import com.jalrirex.api.ApiConfig;
import com.jalrirex.navigation.ModelParser;
import com.ocean.net.NetCallBack;
import com.ocean.util.LogUtils;
import com.ocean.util.NetConUtil;

import org.json.JSONObject;

public class SpaceInfoTask extends BaseNetTask {

    /**
     * Fixed value; nothing in this class changes it.
     */
    private String spaceId = "1";
    public SpaceInfoTask(NetCallBack callback) {
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            JSONObject objParams = new JSONObject();
            objParams.put("spaceid", spaceId);
            String jsonStr = NetConUtil.sendPostRequestByJson(ApiConfig.posterNewUrl, ApiConfig.addSignature(objParams));
            JSONObject json = new JSONObject(jsonStr);
            if (json.getString("code").equals("0")) {
                status = successCode;
                // An empty lists array makes getJSONObject(0) throw, so the task ends with
                // errorCode and errorMessage rather than an empty result.
                result = ModelParser.parseSpaceInfo(json.getJSONObject("data").getJSONArray("lists").getJSONObject(0));
            } else {
                status = errorCode;
                result = json.getJSONObject("data").getString("message");
            }
        } catch (Exception e) {
            handleException(e);
            status = errorCode;
            result = errorMessage;
            LogUtils.e(e.getMessage());
        }
        return result;
    }
}
