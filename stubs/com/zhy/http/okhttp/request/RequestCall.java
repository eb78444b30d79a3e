// Stand-in for the okhttputils library (not served), over the real OkHttp 3.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for okhttputils' built request. execute(callback) runs it asynchronously on OkHttp and delivers
 * the parsed result or the error on the main thread. A response code outside 200-299 is an error.
 */
public class RequestCall {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final OkHttpClient client;
	private final Request request;

	public RequestCall(OkHttpClient client, Request request) {
		this.client = client;
		this.request = request;
	}

	/** Executes the request asynchronously. */
	public <T> void execute(final Callback<T> callback) {
		client.newCall(request).enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				error(callback, call, e);
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					if (!response.isSuccessful()) {
						error(callback, call, new IOException("request failed, response code is: " + response.code()));
						return;
					}
					final T result = callback == null ? null : callback.parseNetworkResponse(response);
					MAIN.post(new Runnable() {
						@Override
						public void run() {
							if (callback != null) {
								callback.onResponse(result);
							}
						}
					});
				} catch (Exception e) {
					error(callback, call, e);
				} finally {
					response.close();
				}
			}
		});
	}

	private static void error(final Callback<?> callback, final Call call, final Exception e) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onError(call, e);
				}
			}
		});
	}
}
