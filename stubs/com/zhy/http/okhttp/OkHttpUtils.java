// Stand-in for the okhttputils library (not served), over the real OkHttp 3.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import okhttp3.OkHttpClient;

/**
 * Stand-in for okhttputils' entry point over the real OkHttp 3: get() starts a GET, postString() a
 * POST of a string. One shared OkHttpClient.
 */
public class OkHttpUtils {

	private static final OkHttpClient CLIENT = new OkHttpClient();

	public static GetBuilder get() {
		return new GetBuilder(CLIENT);
	}

	public static PostStringBuilder postString() {
		return new PostStringBuilder(CLIENT);
	}
}
