/*
 * Public-field weather view model: current temperature, a time string and a list of daily Item
 * entries.
 */
package com.jalrirex.model;

import java.util.List;

/**
 * 天气页数据：当前温度、时间和至少四天的预报。
 */
public class WeatherStruct {

	public String currentTemp;
	public String dateTime;
	public List<Item> list;

	/**
	 * 一天的预报；weather_id 对应图标 "p" + id。
	 */
	public static class Item {

		public String week;
		/**
		 * Kept as a string so it can be appended directly; for example, "3" gives the icon name
		 * "p3".
		 */
		public String weather_id;
		public String temperature;
		public String weather;
		public String wind;
	}
}
