/*
 * Retrieves the announcements for one room, with params[0] as the room id and params[1] as the
 * auth value. The request is signed and the signature is also sent in the query string. A result
 * of "1" parses the data array into announcements; any other result returns data.message.
 */
package com.jalrirex.task;

import com.jalrirex.api.ApiConfig;
import com.jalrirex.navigation.ModelParser;
import com.ocean.net.NetCallBack;
import com.ocean.util.LogUtils;
import com.ocean.util.NetConUtil;

import org.json.JSONObject;

public class RoomInfoTask extends BaseNetTask{

    public RoomInfoTask(NetCallBack callback) {
        this.callback = callback;

    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            JSONObject objParams = new JSONObject();
            objParams.put("roomid", params[0]);
            objParams.put("auth", params[1]);
            // Unlike the sign-in tasks, no dosubmit flag is added, so only roomid and auth are
            // signed.
            objParams  =ApiConfig.addSignature(objParams);
            String  mk=ApiConfig.getSignatureParam(objParams);

            String jsonStr=NetConUtil.sendPostRequestByJson(ApiConfig.singleAnnouncementUrl+"?"+mk, objParams);
            JSONObject json = new JSONObject(jsonStr);
            if(json.getString("result").equals("1")){
                this.status = successCode;
                // Here data must be an array: a success reply whose data is an object makes
                // getJSONArray throw and ends in errorMessage.
                this.result = ModelParser.parseRoomAnnouncements(json.getJSONArray("data"));
            }else {
                this.status = errorCode;
                this.result = json.getJSONObject("data").getString("message");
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
