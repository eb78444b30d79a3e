/*
 * Uploads an avatar through UploadFileUtil.httpUpload using five string params, in the order
 * given. A reply whose code is "0" gives the avatar URL from data as the result. Any other code
 * gives the reply's message.
 */
package com.jalrirex.task;

import com.ocean.net.NetCallBack;
import com.ocean.util.UploadFileUtil;

import org.json.JSONObject;

public class AvatarUploadTask extends BaseNetTask{

    public AvatarUploadTask(NetCallBack callBack) {
        this.callback = callBack;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            String jsonStr=UploadFileUtil.httpUpload((String)params[0],(String)params[1], (String)params[2], (String)params[3], (String)params[4]);
            final JSONObject jr = new JSONObject(jsonStr);

            if (jr.getString("code").equals("0")) {
                status = successCode;
                // Appending "?t=" plus the current time in milliseconds makes uploads to the same
                // avatar path return different URLs.
                result = jr.getJSONObject("data").optString("avatar_url")+"?t="+System.currentTimeMillis();
            } else {
                status = errorCode;
                result = jr.getString("message");
            }
        } catch (Exception e) {
            // handleException runs first, and the result is then set to the inherited
            // errorMessage.
            handleException(e);
            status = errorCode;
            result = errorMessage;
        }
        return result;
    }
}
