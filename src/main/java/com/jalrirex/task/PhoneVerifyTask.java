/*
 * Verifies a phone number with a code. The inputs are signed and posted to the certify-mobile URL,
 * and the reply's status and message are copied into a ReturnInfo. That ReturnInfo becomes the
 * result on every path (server success, server failure and exceptions), so both onSuccess and
 * onError receive it. Which callback fires depends on whether the reply status is "0".
 */
package com.jalrirex.task;

import com.jalrirex.api.ApiConfig;
import com.jalrirex.model.ReturnInfo;
import com.ocean.net.NetCallBack;
import com.ocean.util.LogUtils;
import com.ocean.util.NetConUtil;

import org.json.JSONObject;

public class PhoneVerifyTask extends BaseNetTask {

    public PhoneVerifyTask(NetCallBack callback){
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Created before the try so the catch block can fill in the same object.
        ReturnInfo returnInfo = new ReturnInfo();
        try {
            JSONObject objParams = new JSONObject();
            objParams.put("auth", params[0]);
            objParams.put("phone", params[1]);
            objParams.put("code", params[2]);
            objParams.put("typeState", params[3]);
            objParams.put("certify", params[4]);
            // The sixth argument is optional; with exactly five arguments no continue key is sent.
            if(params.length > 5)
                objParams.put("continue", params[5]);
            objParams.put("dosubmit", 1);

            objParams = ApiConfig.addSignature(objParams);

            String mk = ApiConfig.getSignatureParam(objParams);
            String jsonStr = NetConUtil.sendPostRequestByJson(ApiConfig.certifyMobileUrl+"?"+mk, objParams);

            JSONObject jr = new JSONObject(jsonStr);

            // Success is status "0". Status and message are copied either way, and a missing
            // message throws even after status was read.
            if(jr.getString("status").equals("0")) {
                status = successCode;
            }
            else {
                status = errorCode;
            }

            returnInfo.setStatus(jr.getString("status"));
            returnInfo.setMessage(jr.getString("message"));
            result = returnInfo;

        }
        catch (Exception e) {
            handleException(e);
            status = errorCode;
            // The catch reports status "700" with errorMessage, overwriting any status already
            // copied from the reply.
            returnInfo.setStatus("700");
            returnInfo.setMessage(errorMessage);
            result = returnInfo;
            LogUtils.e(tag + e.getMessage());
        }

        return result;
    }
}
