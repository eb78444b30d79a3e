// Stand-in for the okhttputils library (not served), over the real OkHttp 3.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Stand-in for okhttputils' GET builder (obfuscated names as the app calls them): a(url) sets the
 * URL, b(name, value) adds a header, a() builds the call.
 */
public class GetBuilder {

	private final OkHttpClient client;
	private final Request.Builder builder = new Request.Builder();

	public GetBuilder(OkHttpClient client) {
		this.client = client;
	}

	public GetBuilder a(String url) {
		builder.url(url);
		return this;
	}

	public GetBuilder b(String name, String value) {
		builder.addHeader(name, value == null ? "" : value);
		return this;
	}

	public RequestCall a() {
		return new RequestCall(client, builder.get().build());
	}
}
