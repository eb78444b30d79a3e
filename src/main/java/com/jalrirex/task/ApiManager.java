/*
 * Wraps three HTTP calls made through OkHttpUtils: a weather GET, a signed POST for a content
 * list, and an update-check GET that carries app identity headers. Each method takes its URL from
 * ApiConfig and passes the caller's ResultCallback straight to execute, so parsing and delivery of
 * the response happen in that callback, not here. The only state is the single shared instance.
 */
package com.jalrirex.task;

import com.jalrirex.api.ApiConfig;
import com.jalrirex.model.UpdateEntity;
import com.jalrirex.model.WcWeather;
import com.jalrirex.model.request.ConListReq;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.template.SingleResult;
import com.ocean.util.ObjTool;
import com.garvezo.app.CustomApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.jalrirex.util.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiManager {
    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static ApiManager instance;

    private ApiManager() {
    }

    public static ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    /**
     * 获取天气
     */
    public void fetchWeather(ResultCallback<SingleResult<WcWeather>> callback) {
        String url = ApiConfig.weatherUrl;
        // Any exception while building or starting the request is printed and swallowed rather
        // than rethrown.
        try {
            OkHttpUtils.get().url(url).build().execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取页面数据
     */
    public void fetchConList(ConListReq clr, ResultCallback<SingleResult<ConListData>> callback) {
        String reqUrl = ApiConfig.listsUrl;
        String mk = "";
        JSONObject objParams = new JSONObject();

        try {
            // With a request object, Gson serialises its fields into the JSON body and the
            // signature is computed from that body as it is; without one, an empty body is first
            // passed through ApiConfig.addSignature.
            if (ObjTool.isNotNull(clr)) {
                com.google.gson.Gson json = new com.google.gson.Gson();
                objParams = new JSONObject(json.toJson(clr));
                mk = ApiConfig.getSignatureParam(objParams);
            } else {
                objParams = ApiConfig.addSignature(objParams);
                mk = ApiConfig.getSignatureParam(objParams);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The signature string is joined with '&'; with an empty mk the URL simply ends in '&'.
        String url = reqUrl + "&" + mk;
        OkHttpUtils.postString().content(objParams.toString())
                .headers(ApiConfig.getRequestHeaders()).url(url)
                .build().execute(callback);
    }

    /**
     * 检测更新
     */
    public void checkUpdate(ResultCallback<SingleResult<UpdateEntity>> callback) {
        String url = ApiConfig.checkUpdateUrl;
        // Identifies the app to the update endpoint: package name and version name come from
        // CustomApplication, and the OS and environment headers are fixed values.
        OkHttpUtils.get().url(url)
                .addHeader("X-Package", CustomApplication.getApp().getPackageName())
                .addHeader("X-OS", "Android")
                .addHeader("X-Version", CustomApplication.getVersionName())
                .addHeader("X-Environment", "production")
                .build().execute(callback);
    }
}
