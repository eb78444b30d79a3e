/*
 * Uploads a voice file through UploadFileUtil.httpUploadTvVoice, using three strings and a HashMap
 * of extra fields from params. A reply whose result is "1" is converted by
 * ModelParser.parseVoiceUpload. Otherwise the raw message value from data becomes the result.
 */
package com.jalrirex.task;

import com.jalrirex.navigation.ModelParser;
import com.ocean.net.NetCallBack;
import com.ocean.util.LogUtils;
import com.ocean.util.UploadFileUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class VoiceUploadTask extends BaseNetTask {

    public VoiceUploadTask(NetCallBack callBack) {
        this.callback = callBack;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            String jsonStr = UploadFileUtil.httpUploadTvVoice((String)params[0], (String)params[1], (String)params[2], (HashMap)params[3]);
            final JSONObject jr = new JSONObject(jsonStr);
            // The whole reply text is logged at error level before the result check, on success as
            // well as on failure.
            LogUtils.e(jsonStr);
            if (jr.getString("result").equals("1")) {
                status = successCode;
                result = ModelParser.parseVoiceUpload(jr.getJSONObject("data"));
            } else {
                status = errorCode;
                // opt does not throw, so a missing message gives a null result, and a non-string
                // message is passed through unchanged.
                result = jr.getJSONObject("data").opt("message");
            }
        } catch (Exception e) {
            handleException(e);
            // The catch sets status and puts errorMessage in result.
            status = errorCode;
            result = errorMessage;
        }

        return result;
    }
}
