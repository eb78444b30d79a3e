/*
 * Fetches room details. It sends auth and room id as a signed POST to roomInfoUrl with the
 * signature query appended, and a reply whose result is "1" is converted by
 * ModelParser.parseRoomDetail. Any other reply makes data.message the result, and exceptions end
 * as errorMessage.
 */
package com.jalrirex.task;

import com.jalrirex.api.ApiConfig;
import com.jalrirex.navigation.ModelParser;
import com.ocean.net.NetCallBack;
import com.ocean.util.LogUtils;
import com.ocean.util.NetConUtil;

import org.json.JSONObject;

public class RoomDetailTask extends BaseNetTask {
    public RoomDetailTask(NetCallBack callBack) {
        this.callback = callBack;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            JSONObject objParams=new JSONObject();
            // params order is auth then roomid. dosubmit is always "1".
            objParams.put("auth",params[0]);
            objParams.put("dosubmit","1");
            objParams.put("roomid",params[1]);
            // The body is signed first because getSignatureParam reads the signed fields to build
            // the query string.
            objParams = ApiConfig.addSignature(objParams);
            String jsonStr = NetConUtil.sendPostRequestByJson(ApiConfig.roomInfoUrl + "?" + ApiConfig.getSignatureParam(objParams), objParams);
            final JSONObject jr=new JSONObject(jsonStr);
            if(jr.getString("result").equals("1")){
                status = successCode;
                result = ModelParser.parseRoomDetail(jr.getJSONObject("data"));
            }else{
                status = errorCode;
                result = jr.getJSONObject("data").getString("message");
            }
        } catch (Exception e) {
            handleException(e);
            status = errorCode;
            result = errorMessage;
            LogUtils.e(tag + e.getMessage());
        }

        return result;
    }
}
