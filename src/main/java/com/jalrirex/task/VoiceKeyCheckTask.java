/*
 * Checks a voice key for a user. Auth and voicekey are signed and posted to the voice-check URL,
 * with the signature also in the query string, and the data object is parsed into a check result.
 * The no-argument constructor leaves callback null, so for such a task BaseNetTask.onPostExecute
 * only logs.
 */
package com.jalrirex.task;

import com.jalrirex.api.ApiConfig;
import com.jalrirex.navigation.ModelParser;
import com.ocean.net.NetCallBack;
import com.ocean.util.LogUtils;
import com.ocean.util.NetConUtil;

import org.json.JSONObject;

public class VoiceKeyCheckTask extends BaseNetTask{

    public VoiceKeyCheckTask(NetCallBack callback){
        this.callback = callback;
    }

    /**
     * Builds a task without a callback; its outcome is never delivered to a caller.
     */
    public VoiceKeyCheckTask(){

    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            JSONObject objParams = new JSONObject();
            objParams.put("auth", params[0]);//auth
            objParams.put("voicekey", params[1]);

            objParams = ApiConfig.addSignature(objParams);

            String mk = ApiConfig.getSignatureParam(objParams);

            String jsonStr = NetConUtil.sendPostRequestByJson(ApiConfig.voiceCheckResultUrl+"?"+mk,objParams);

            JSONObject jr = new JSONObject(jsonStr);

            // The whole reply is logged at error level before the success test, so every response
            // appears in the log.
            LogUtils.e(jr.toString());

            if(jr.getString("result").equals("1")) {
                status = successCode;
                result = ModelParser.parseVoiceCheck(jr.getJSONObject("data"));
            }
            else {
                status = errorCode;
                // A failure reply without data.message throws and is replaced by errorMessage in
                // the catch.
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
