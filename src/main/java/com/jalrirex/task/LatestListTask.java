/*
 * Fetches the newest items of one fixed category. Every request value is hard-coded, so params are
 * ignored. The signed body goes to the lists URL, and data.lists is parsed by the latest-list
 * parser.
 */
package com.jalrirex.task;

import com.jalrirex.api.ApiConfig;
import com.jalrirex.navigation.ModelParser;
import com.ocean.net.NetCallBack;
import com.ocean.util.LogUtils;
import com.ocean.util.NetConUtil;

import org.json.JSONObject;

public class LatestListTask extends BaseNetTask{

    public LatestListTask(NetCallBack callback){
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            JSONObject objParams = new JSONObject();
            objParams.put("catid", "793");
            objParams.put("page", "1");
            objParams.put("order", "n");
            // The page size is sent as the string "5" here, whereas the list tasks send the
            // integer 15.
            objParams.put("pagesize", "5");
            // A shorter field list than the content-list tasks use: id, catid, title, description,
            // keywords and inputtime only.
            objParams.put("_lk", "id,catid,title,description,keywords,inputtime");


            String jsonStr = NetConUtil.sendPostRequestByJson(ApiConfig.listsUrl, ApiConfig.addSignature(objParams));

            JSONObject jr = new JSONObject(jsonStr);

            if(jr.getString("result").equals("1")) {
                status = successCode;
                result = ModelParser.parseLatestList(jr.getJSONObject("data").getJSONArray("lists"));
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
