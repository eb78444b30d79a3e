/*
 * Loads one page of comments. It posts a signed JSON body to commentInitUrl and converts a
 * successful reply with ModelParser.parseComment. Unlike ApiRequestTask, success is read from a
 * "result" field equal to "1", and the failure message comes from data.message.
 */
package com.jalrirex.task;

import com.jalrirex.api.ApiConfig;
import com.jalrirex.navigation.ModelParser;
import com.ocean.net.NetCallBack;
import com.ocean.util.LogUtils;
import com.ocean.util.NetConUtil;

import org.json.JSONObject;

public class CommentListTask extends BaseNetTask {
    public CommentListTask(NetCallBack callBack) {
        this.callback = callBack;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            JSONObject objParams=new JSONObject();
            // params must hold the comment id, the page and the auth value, in that order. Each is
            // sent as text, page size is fixed at 15, and hot is "0".
            objParams.put("commentid",params[0]+"");
            objParams.put("page",params[1]+"");
            objParams.put("auth",params[2]+"");
            objParams.put("pagesize", 15);
            objParams.put("hot", "0");

            // Only the body is signed here. No signature query string is appended to the URL,
            // unlike the room and TV tasks.
            String jsonStr= NetConUtil.sendPostRequestByJson(ApiConfig.commentInitUrl,ApiConfig.addSignature(objParams));
            final JSONObject jr=new JSONObject(jsonStr);

            if(jr.getString("result").equals("1")){
                status = successCode;
                result = ModelParser.parseComment(jr.getJSONObject("data"));
            }else{
                status = errorCode;
                // If the failure reply has no data object or message, getJSONObject or getString
                // throws, and the catch sets errorMessage instead.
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
