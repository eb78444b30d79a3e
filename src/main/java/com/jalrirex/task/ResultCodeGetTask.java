/*
 * Sends a GET to the weather-data URL with no parameters and parses the reply's result object with
 * the weather parser; params are ignored. Its reply format differs from the other tasks: success
 * is resultcode "200".
 */
package com.jalrirex.task;

import com.jalrirex.api.ApiConfig;
import com.jalrirex.navigation.ModelParser;
import com.ocean.net.NetCallBack;
import com.ocean.util.LogUtils;
import com.ocean.util.NetConUtil;

import org.json.JSONObject;

public class ResultCodeGetTask extends BaseNetTask{

    public ResultCodeGetTask(NetCallBack callback){
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {

            String jsonStr = NetConUtil.sendGetRequest(ApiConfig.weatherDataUrl);

            JSONObject jr = new JSONObject(jsonStr);

            if(jr.getString("resultcode").equals("200")) {
                status = successCode;
                result = ModelParser.parseWeather(jr.getJSONObject("result"));
            }
            else {
                status = errorCode;
                // On failure it looks for data.message; if that is absent, getString throws and
                // the fixed busy-server text from the catch is used instead.
                result = jr.getJSONObject("data").getString("message");
            }
        }
        catch (Exception e) {
            handleException(e);
            status = errorCode;
            result = "服务器繁忙,请稍后再试e";
            LogUtils.e(tag + e.getMessage());
        }

        return result;
    }
}
