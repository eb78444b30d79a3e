/*
 * Base for the network tasks. Each subclass fills status and result in doInBackground;
 * onPostExecute, which AsyncTask runs on the main thread, then passes the returned result to the
 * callback. successCode 1 and errorCode 2 are the only two status values these tasks assign.
 */
package com.jalrirex.task;

import android.os.AsyncTask;

import com.ocean.net.NetCallBack;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;

/**
 * 一切的基础都是由它构成
 *
 */
public abstract class BaseNetTask extends AsyncTask<Object, Void, Object>{

    protected NetCallBack callback = null;

    protected Object result = null;

    protected String tag = getClass().getName();

    protected int successCode = 1;
    protected int errorCode = 2;
    /**
     * Starts at errorCode, so a subclass that never sets status reports through onError.
     */
    protected int status =  errorCode;
    protected String errorMessage = "操作失败";
    protected String defaultText = "";

    @Override
    protected void onPostExecute(Object result) {
        // If no constructor set a callback, the outcome is only logged and then dropped.
        if(ObjTool.isNotNull(callback)) {
            if(status == successCode) {
                callback.onSuccess(result);
            }
            else {
                callback.onError(result);
            }
        }
        else {
            LogUtils.e("callback为空了");
        }
    }

    /**
     * An empty hook; each task here calls it from its catch block before it overwrites status and
     * result.
     */
    protected void handleException(Exception e) {
    }

}
