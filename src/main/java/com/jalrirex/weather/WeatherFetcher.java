package com.jalrirex.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取天气
 */
public class WeatherFetcher {

	/**
	 * One shared instance. Each fetch's result goes to the callback that the fetch was given.
	 */
	private static WeatherFetcher instance = null;

	private static final String BASE_URL = "http://m.weather.com.cn/data/";
	private static final String TODAY_WEATHER_URL = "http://tq.360.cn/api/weatherquery/querys?app=tq360&_jsonp=renderData&_=1429882481226&code=";

	/**
	 * The no-argument Handler binds to the looper of the thread that first calls getInstance.
	 * Results are delivered on that thread, so it must have a looper.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is the fetch's own callback, and the data holds the JSON string built below
			// (none when the fetch failed).
			((WeatherCallback) msg.obj).onWeatherResult(msg.getData().getString("result"));
		}
	};

	private WeatherFetcher() {
	};

	public static WeatherFetcher getInstance() {
		synchronized (WeatherFetcher.class) {
			if (instance == null) {
				instance = new WeatherFetcher();
			}
		}
		return instance;
	}

	/**
	 * 获取天气
	 * @param context 上下文,用来获取Resource对象
	 * @param cityId 城市编号
	 * @param callback 获取天气回调
	 */
	public void fetchWeather(final Context context, final String cityId, final WeatherCallback callback) {
		new Thread() {
			public void run() {
				String city_ID = cityId;
				context.getResources();
				HttpClient httpclient = new DefaultHttpClient();
				// A null or empty id reports null through handler, like a failed fetch.
				if (city_ID != null && !city_ID.equals("")) {
					long timeMillis = System.currentTimeMillis();
					// The id must be numeric. c is the id plus the current time; for example, id
					// 101010100 at t=1000 gives c=101011100. A NumberFormatException from
					// Long.parseLong is not handled by the catches below.
					HttpGet httpPost = new HttpGet(TODAY_WEATHER_URL + city_ID + "&t=" + timeMillis + "&c="
							+ (Long.parseLong(city_ID) + timeMillis));
					// On any caught network or JSON error, the stack trace is printed and null is
					// reported.
					try {
						HttpResponse reponse = httpclient.execute(httpPost);
						String result = EntityUtils.toString(reponse.getEntity());

						// The body comes as "renderData({...})". Removing the prefix and the last
						// character leaves plain JSON. Trailing whitespace after ")" would leave
						// the ")" in place.
						result = result.replace("renderData(", "");
						result = result.substring(0, result.length() - 1);

						JSONObject weatherJson = new JSONObject(result);
						// Uses the first entry of "weather". A missing key throws JSONException.
						JSONObject weatherJsonObj = weatherJson.getJSONArray("weather").getJSONObject(0).getJSONObject("info");
						JSONArray nightJsonArr = weatherJsonObj.getJSONArray("night");
						JSONArray dayJsonArr = weatherJsonObj.getJSONArray("day");
						
						// Positional fields: index 1 is the description, 2 the temperature and 4
						// the wind. The maximum comes from day, the minimum from night.
						String weather = dayJsonArr.getString(1);
						String maxTemp = dayJsonArr.getString(2);
						String minTemp = nightJsonArr.getString(2);
						String wind = dayJsonArr.getString(4);

						JSONObject todayWeatherJsonObj = new JSONObject();
						todayWeatherJsonObj.put("weather", weather);
						todayWeatherJsonObj.put("maxTemp", maxTemp);
						todayWeatherJsonObj.put("minTemp", minTemp);
						todayWeatherJsonObj.put("wind", wind);

						Message message = handler.obtainMessage(0, callback);
						message.getData().putString("result", todayWeatherJsonObj.toString());
						handler.sendMessage(message);

					} catch (ClientProtocolException e) {
						e.printStackTrace();
						handler.obtainMessage(0, callback).sendToTarget();
					} catch (IOException e) {
						e.printStackTrace();
						handler.obtainMessage(0, callback).sendToTarget();
					} catch (JSONException e) {
						e.printStackTrace();
						handler.obtainMessage(0, callback).sendToTarget();
					}
				} else {
					handler.obtainMessage(0, callback).sendToTarget();
				}

			};
		}.start();

	}

	/** 获取天气结果回调 */
	public interface WeatherCallback {
		/**
		 * Gets a JSON string with the keys weather, maxTemp, minTemp and wind, or null when the
		 * city id is empty or the fetch failed.
		 */
		void onWeatherResult(String result);
	}

	/**
	 * 天气对象
	 */
	public class WeatherBean {

		String today; // 今天
		String weekday; // 今天是星期几
		Map<String, String> des; // 天气情况
		Map<String, int[]> incons; // 图标
		Map<String, String> winds; // 风
		Map<String, String> temp; // 气温
		String suggest; // 建议

		public String getToday() {
			return today;
		}

		public void setToday(String today) {
			this.today = today;
		}

		public String getWeekday() {
			return weekday;
		}

		public void setWeekday(String weekday) {
			this.weekday = weekday;
		}

		public Map<String, String> getDes() {
			return des;
		}

		public void setDes(Map<String, String> des) {
			this.des = des;
		}

		public Map<String, int[]> getIncons() {
			return incons;
		}

		public void setIncons(Map<String, int[]> incons) {
			this.incons = incons;
		}

		public Map<String, String> getWinds() {
			return winds;
		}

		public void setWinds(Map<String, String> winds) {
			this.winds = winds;
		}

		public String getSuggest() {
			return suggest;
		}

		public void setSuggest(String suggest) {
			this.suggest = suggest;
		}

		public Map<String, String> getTemp() {
			return temp;
		}

		public void setTemp(Map<String, String> temp) {
			this.temp = temp;
		}

		@Override
		public String toString() {
			return "WetherBean [today=" + today + ", weekday=" + weekday + ", wethersDes_6=" + des + ", wethersWinds_6=" + winds + ", wethersIncons_6="
					+ incons + ", wethersTemp_6=" + temp + ", suggest=" + suggest + "]";
		}
	}
}
