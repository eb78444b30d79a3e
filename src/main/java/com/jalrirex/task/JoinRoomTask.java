/*
 * Checks a room password. It sends auth, password and room id as a signed POST with the signature
 * query appended to roomPassCheckUrl. On success the result is the integer data.success. On
 * failure the result is data.message.
 */
package com.jalrirex.task;

import com.jalrirex.api.ApiConfig;
import com.ocean.net.NetCallBack;
import com.ocean.util.LogUtils;
import com.ocean.util.NetConUtil;

import org.json.JSONObject;

public class JoinRoomTask extends BaseNetTask {
    public JoinRoomTask(NetCallBack callBack) {
        this.callback = callBack;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            JSONObject objParams=new JSONObject();
            // params order is auth, password, roomid. Values are put as given, without converting
            // them to text.
            objParams.put("auth",params[0]);
            objParams.put("dosubmit","1");
            objParams.put("password",params[1]);
            objParams.put("roomid",params[2]);
            // Signing must happen before getSignatureParam, because the query string is derived
            // from the already signed body.
            objParams = ApiConfig.addSignature(objParams);
            String jsonStr = NetConUtil.sendPostRequestByJson(ApiConfig.roomPassCheckUrl + "?" + ApiConfig.getSignatureParam(objParams), objParams);
            final JSONObject jr=new JSONObject(jsonStr);
            if(jr.getString("result").equals("1")){
                status = successCode;
                // optInt returns 0 when success is absent, so a reply with result "1" but no
                // success field still gives status success with result 0.
                result = jr.getJSONObject("data").optInt("success");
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
