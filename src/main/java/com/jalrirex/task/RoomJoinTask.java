/*
 * Joins a room. Auth, room id and password are signed and posted to the single-game URL with the
 * signature also in the query string, and data is parsed into room info. The callback gets that
 * room info on success, or the server's message on failure.
 */
package com.jalrirex.task;

import com.jalrirex.api.ApiConfig;
import com.jalrirex.navigation.ModelParser;
import com.ocean.net.NetCallBack;
import com.ocean.util.LogUtils;
import com.ocean.util.NetConUtil;

import org.json.JSONObject;

public class RoomJoinTask extends BaseNetTask{

    public RoomJoinTask(NetCallBack callback){
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            JSONObject objParams = new JSONObject();
            objParams.put("auth", params[0]);//auth
            objParams.put("roomid", params[1]);//roomid
            objParams.put("password", params[2]);
            // dosubmit is a fixed 1 sent with every request, like the other signed POST tasks that
            // include it.
            objParams.put("dosubmit", 1);

            objParams = ApiConfig.addSignature(objParams);

            String mk = ApiConfig.getSignatureParam(objParams);

            // The query string mk and the body both come from the same signed object.
            String jsonStr = NetConUtil.sendPostRequestByJson(ApiConfig.singleGameUrl+"?"+mk,objParams);

            JSONObject jr = new JSONObject(jsonStr);

            if(jr.getString("result").equals("1")) {
                status = successCode;
                result = ModelParser.parseRoomInfo(jr.getJSONObject("data"));
            }
            else {
                status = errorCode;
                // A failure reply without data.message throws here and is replaced by errorMessage
                // in the catch.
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
