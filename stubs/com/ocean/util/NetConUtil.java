// Stand-in for the maker's in-house com.ocean library (not available): blocking HTTP requests over
// HttpURLConnection. Call them off the main thread.
package com.ocean.util;

import com.ocean.app.BaseApplication;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetConUtil {

	static final int CONNECT_TIMEOUT = 15000;
	static final int READ_TIMEOUT = 30000;

	/**
	 * POSTs body as JSON to url (which already carries its query) and returns the response text.
	 * Throws IOException when the server cannot be reached or answers with no 2xx status.
	 */
	public static String sendPostRequestByJson(String url, JSONObject body) throws IOException {
		HttpURLConnection conn = open(url, "POST");
		try {
			byte[] data = (body == null ? "{}" : body.toString()).getBytes("UTF-8");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(data);
			} finally {
				out.close();
			}
			return readText(conn);
		} finally {
			conn.disconnect();
		}
	}

	/** GETs url and returns the response text; throws IOException as sendPostRequestByJson. */
	public static String sendGetRequest(String url) throws IOException {
		HttpURLConnection conn = open(url, "GET");
		try {
			return readText(conn);
		} finally {
			conn.disconnect();
		}
	}

	static HttpURLConnection open(String url, String method) throws IOException {
		// Like Android's client, characters outside printable ASCII (e.g. Chinese query values) go
		// out percent-encoded as UTF-8.
		StringBuilder ascii = new StringBuilder();
		for (byte b : url.getBytes("UTF-8")) {
			ascii.append(b > 0x20 && b < 0x7f ? String.valueOf((char) b) : String.format("%%%02X", b & 0xff));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(ascii.toString()).openConnection();
		conn.setRequestMethod(method);
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setUseCaches(false);
		conn.setRequestProperty("User-Agent", BaseApplication.USER_AGENT);
		return conn;
	}

	/** Body of a 2xx response as UTF-8 text. */
	static String readText(HttpURLConnection conn) throws IOException {
		int code = conn.getResponseCode();
		if (code < 200 || code >= 300) {
			throw new IOException("HTTP " + code + " from " + conn.getURL());
		}
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
