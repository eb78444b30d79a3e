/*
 * Uploads an image through UploadHelper.uploadWebImage with four string params. A reply whose
 * result is "1" has its data text mapped to an UploadWebImgBean by JsonParser.parse. Any other
 * reply gives the top-level message.
 */
package com.jalrirex.task;

import com.jalrirex.model.UploadWebImgBean;
import com.jalrirex.util.UploadHelper;
import com.jalrirex.navigation.JsonParser;
import com.ocean.net.NetCallBack;

import org.json.JSONObject;

public class WebImgUploadTask extends BaseNetTask {
    public WebImgUploadTask(NetCallBack callBack) {
        this.callback = callBack;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            String jsonStr = UploadHelper.uploadWebImage((String)params[0], (String)params[1], (String)params[2], (String)params[3]);
            final JSONObject jr = new JSONObject(jsonStr);
            if (jr.getString("result").equals("1")) {
                status = successCode;
                // getString passes the data value as text, which JsonParser.parse then maps to the
                // bean.
                result = JsonParser.parse(jr.getString("data"), UploadWebImgBean.class);
            } else {
                status = errorCode;
                // The message is read at the top level here, not under data as in the comment and
                // room tasks. A reply without it throws, and the task fails with errorMessage.
                result = jr.getString("message");
            }
        } catch (Exception e) {
            handleException(e);
            status = errorCode;
            result = errorMessage;
        }

        return result;
    }
}
