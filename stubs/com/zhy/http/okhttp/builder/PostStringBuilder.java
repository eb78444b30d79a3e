// Stand-in for the okhttputils library (not served), over the real OkHttp 3.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Stand-in for okhttputils' POST-string builder: content(content) sets the body text,
 * headers(headers) adds headers, url(url) sets the URL, build() builds the call. The body goes out
 * as text/plain;charset=utf-8.
 */
public class PostStringBuilder {

	private static final MediaType TEXT_PLAIN = MediaType.parse("text/plain;charset=utf-8");

	private final OkHttpClient client;
	private final Request.Builder builder = new Request.Builder();
	private String content = "";

	public PostStringBuilder(OkHttpClient client) {
		this.client = client;
	}

	public PostStringBuilder content(String content) {
		this.content = content == null ? "" : content;
		return this;
	}

	public PostStringBuilder headers(Map<String, String> headers) {
		if (headers != null) {
			for (Map.Entry<String, String> h : headers.entrySet()) {
				builder.addHeader(h.getKey(), h.getValue() == null ? "" : h.getValue());
			}
		}
		return this;
	}

	public PostStringBuilder url(String url) {
		builder.url(url);
		return this;
	}

	public RequestCall build() {
		return new RequestCall(client, builder.post(RequestBody.create(TEXT_PLAIN, content)).build());
	}
}
