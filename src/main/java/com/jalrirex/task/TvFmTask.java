/*
 * Fetches the TV and FM channel list. doInBackground posts a signed empty body to channelUrl,
 * converts a reply whose result is "1" with ModelParser.parseTvFm, and stores the raw reply in
 * Constants.tvFmFile. parseTvFm applies the same result check and conversion to text supplied by
 * the caller, such as that stored file.
 */
package com.jalrirex.task;

import com.jalrirex.api.ApiConfig;
import com.jalrirex.api.Constants;
import com.jalrirex.model.TvFmStruct;
import com.jalrirex.navigation.ModelParser;
import com.ocean.net.NetCallBack;
import com.ocean.util.FileTool;
import com.ocean.util.LogUtils;
import com.ocean.util.NetConUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TvFmTask extends BaseNetTask {

    public TvFmTask(NetCallBack callBack) {
        this.callback = callBack;
    }

    /**
     * Leaves callback unassigned. parseTvFm does not use it.
     */
    public TvFmTask() {
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            JSONObject objParams = new JSONObject();
            // There are no request fields, so the signed body holds only what addSignature adds.
            // The query string is built from that body.
            objParams = ApiConfig.addSignature(objParams);
            String mk = ApiConfig.getSignatureParam(objParams);
            String jsonStr = NetConUtil.sendPostRequestByJson(ApiConfig.channelUrl + "?" + mk, objParams);
            final JSONObject jr = new JSONObject(jsonStr);
            if (jr.getString("result").equals("1")) {
                status = successCode;
                result = ModelParser.parseTvFm(jr.getJSONObject("data"));
                // The file is written only after parsing succeeds. If ModelParser throws, the
                // catch runs and the previous file is kept.
                FileTool.writeFileSdcardFile(Constants.tvFmFile, jsonStr);
            } else {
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

    /**
     * Returns null when the text is not JSON or its result is not "1". Only JSONException is
     * caught, so any other exception from ModelParser.parseTvFm reaches the caller.
     */
    public TvFmStruct parseTvFm(String jsonStr){
        TvFmStruct tvFmStruct = null;
        try {
            final JSONObject jr = new JSONObject(jsonStr);
            if (jr.getString("result").equals("1")) {
                tvFmStruct = ModelParser.parseTvFm(jr.getJSONObject("data"));
            }
        } catch (JSONException e) {
            LogUtils.e(tag + e.getMessage());
        }
        return tvFmStruct;
    }
}
