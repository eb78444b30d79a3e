// Stand-in for the okhttputils library (not served), over the real OkHttp 3.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Stand-in for okhttputils' GET builder: url(url) sets the URL, addHeader(name, value) adds a
 * header, build() builds the call.
 */
public class GetBuilder {

	private final OkHttpClient client;
	private final Request.Builder builder = new Request.Builder();

	public GetBuilder(OkHttpClient client) {
		this.client = client;
	}

	public GetBuilder url(String url) {
		builder.url(url);
		return this;
	}

	public GetBuilder addHeader(String name, String value) {
		builder.addHeader(name, value == null ? "" : value);
		return this;
	}

	public RequestCall build() {
		return new RequestCall(client, builder.get().build());
	}
}
