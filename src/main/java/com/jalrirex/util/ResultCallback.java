package com.jalrirex.util;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback of ApiManager's requests: the response body is parsed with Gson into the type argument
 * of the subclass (e.g. SingleResult<UpdateEntity>). Subclasses override onResponse or onSuccess,
 * and onError; OkHttpUtils delivers them on the main thread.
 */
public abstract class ResultCallback<T> extends Callback<T> {

    private Type resultType() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            return ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        return Object.class;
    }

    @Override
    public T parseNetworkResponse(Response response) throws Exception {
        String body = response.body().string();
        return new Gson().fromJson(body, resultType());
    }

    @Override
    public abstract void onError(Call call, Exception e);

    @Override
    public void onResponse(T response) {
        onSuccess(response);
    }

    public void onSuccess(T response) {
    }
}
