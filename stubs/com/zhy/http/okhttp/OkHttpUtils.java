// Stand-in for the okhttputils library (not served), over the real OkHttp 3.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import okhttp3.OkHttpClient;

/**
 * Stand-in for okhttputils' entry point over the real OkHttp 3 (obfuscated names as the app calls
 * them): d() starts a GET, e() a POST of a string. One shared OkHttpClient.
 */
public class OkHttpUtils {

	private static final OkHttpClient CLIENT = new OkHttpClient();

	public static GetBuilder d() {
		return new GetBuilder(CLIENT);
	}

	public static PostStringBuilder e() {
		return new PostStringBuilder(CLIENT);
	}
}
