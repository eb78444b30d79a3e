/*
 * Read-only city weather: city name, current temperature and a list of daily WeatherContent
 * entries. All values are strings, not parsed numbers.
 */
package com.jalrirex.model;

import java.util.List;

/**
 * 城市天气：当前温度和逐日预报。
 */
public class WCweatherInfo {

	private String city;
	private String wendu;	// 当前温度
	/**
	 * Days keep the order in which the list was filled.
	 */
	private List<WeatherContent> forecast;

	public String getCity() {
		return city;
	}

	public String getWendu() {
		return wendu;
	}

	public List<WeatherContent> getForecast() {
		return forecast;
	}

	/**
	 * 一天的预报。
	 */
	public static class WeatherContent {

		private String high;
		private String low;
		private String type;	// 天气

		public String getHigh() {
			return high;
		}

		public String getLow() {
			return low;
		}

		public String getType() {
			return type;
		}
	}
}
