/*
 * Loads the sound options for one channel. It posts a signed body carrying params[0] as channel to
 * soundUrl. A successful reply holds two lists, sound_enter and sound_result, each under
 * sound_data, and both are parsed with ModelParser.parseTvSoundList. These lists, together with
 * the current sound_enter id, are packed into one TvSoundInfo.
 */
package com.jalrirex.task;

import com.jalrirex.api.ApiConfig;
import com.jalrirex.model.TvSound;
import com.jalrirex.model.TvSoundInfo;
import com.jalrirex.navigation.ModelParser;
import com.ocean.net.NetCallBack;
import com.ocean.util.LogUtils;
import com.ocean.util.NetConUtil;

import java.util.List;

import org.json.JSONObject;

public class TvSoundTask extends BaseNetTask {
    public TvSoundTask(NetCallBack callBack) {this.callback = callBack;}

    @Override
    protected Object doInBackground(Object... params) {
        try {
            JSONObject objParams = new JSONObject();
            // params[0] is put as given, so its JSON form depends on its Java type.
            objParams.put("channel", params[0]);

            objParams = ApiConfig.addSignature(objParams);
            String mk = ApiConfig.getSignatureParam(objParams);
            String jsonStr = NetConUtil.sendPostRequestByJson(ApiConfig.soundUrl + "?" + mk, objParams);
            final JSONObject jr = new JSONObject(jsonStr);
            if (jr.getString("result").equals("1")) {
                status = successCode;
                // Both sound_enter and sound_result must be present with a sound_data array. If
                // either is missing, getJSONObject or getJSONArray throws, and the task fails with
                // errorMessage.
                List<TvSound> soundEnterList = ModelParser.parseTvSoundList(jr.getJSONObject("data").getJSONObject("sound_enter").getJSONArray("sound_data"));
                // optString gives an empty string when sound_now is missing, so the task still
                // succeeds, just without a current id.
                String soundEnterNowId = jr.getJSONObject("data").getJSONObject("sound_enter").optString("sound_now");
                List<TvSound> soundResultList = ModelParser.parseTvSoundList(jr.getJSONObject("data").getJSONObject("sound_result").getJSONArray("sound_data"));
                result = new TvSoundInfo(1, null, soundEnterNowId, soundEnterList, soundResultList);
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
}
