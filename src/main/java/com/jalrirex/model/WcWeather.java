package com.jalrirex.model;

/**
 * 生活页天气 (weatherUrl)；status 为 1000 时 data 有效。
 */
public class WcWeather {

	private int status;
	private WCweatherInfo data;

	public int getStatus() {
		return status;
	}

	public WCweatherInfo getData() {
		return data;
	}
}
