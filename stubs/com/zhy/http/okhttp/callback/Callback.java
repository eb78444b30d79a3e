// Stand-in for the okhttputils library (not served), over the real OkHttp 3.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Stand-in for okhttputils' callback: parseNetworkResponse turns a successful response into T on
 * the OkHttp worker thread; onResponse and onError are then called on the main thread.
 */
public abstract class Callback<T> {

	public abstract T parseNetworkResponse(Response response) throws Exception;

	public abstract void onError(Call call, Exception e);

	public abstract void onResponse(T response);
}
