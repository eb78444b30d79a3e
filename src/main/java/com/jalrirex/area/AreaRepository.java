/*
 * Loads the area list from the areas.json asset once, keeps it in static fields, and answers
 * lookups by parent id. loadAreas has to run before getProvinces or getChildren, since both read
 * the cached lists it fills. Areas form a tree through parent_id: provinces have parent_id "0" and
 * each lower level points at its parent's id.
 */
package com.jalrirex.area;

import android.content.Context;

import com.ocean.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaRepository {
	private static AreaRepository instance;
	private static List<AreaBean> areas;
	private static List<AreaBean> provinces;

	private AreaRepository() {
	}

	public static AreaRepository getInstance() {
		if (instance == null) {
			instance = new AreaRepository();
		}
		return instance;
	}

	/**
	 * 读取并缓存全部地区，同时整理出省份列表。
	 */
	public List<AreaBean> loadAreas(Context context) {
		// The parse runs once per process; if it yields null (an empty JSON array) the next call
		// parses again.
		if (areas == null) {
			areas = parseAreas(readAssetText("areas.json", context));
		}
		buildProvinces();
		return areas;
	}

	public List<AreaBean> getProvinces() {
		return provinces;
	}

	private void buildProvinces() {
		if (provinces == null || provinces.size() == 0) {
			provinces = new ArrayList<AreaBean>();
			for (AreaBean bean : areas) {
				if ("0".equals(bean.getParent_id())) {
					provinces.add(bean);
				}
			}
		}
	}

	public List<AreaBean> parseAreas(String jsonStr) {
		try {
			JSONArray arrayList = new JSONArray(jsonStr);
			int length = arrayList.length();
			// An empty array gives null, not an empty list.
			if (length <= 0) {
				return null;
			}
			List<AreaBean> areaLists = new ArrayList<AreaBean>();
			for (int i = 0; i < length; i++) {
				LogUtils.d("debugTest:" + Integer.toString(i));

				JSONObject jsonObject = arrayList.getJSONObject(i);
				AreaBean mBean = new AreaBean();
				mBean.setId(jsonObject.getString("id"));
				mBean.setParent_id(jsonObject.getString("parent_id"));
				mBean.setArea_name(jsonObject.getString("area_name"));
				mBean.setZipcode(jsonObject.getString("zipcode"));
				areaLists.add(mBean);
			}

			return areaLists;
		} catch (JSONException e) {
			// A missing key or malformed JSON is rethrown as an unchecked exception.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 读取asset目录下文件。
	 * 
	 * @return content
	 */
	public String readAssetText(String fileName, Context context) {
		String result = "";
		InputStream is = null;
		try {
			is = context.getResources().getAssets().open(fileName);
			int size = is.available();
			// Read the entire asset into a local byte buffer.
			byte[] buffer = new byte[size];
			is.read(buffer);
			result = EncodingUtils.getString(buffer, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// On any exception the result stays the empty string it started as.
		return result;
	}

	public List<AreaBean> getChildren(String id) {
		// A linear scan over all areas that keeps file order; a new list is returned each time,
		// empty when nothing matches, e.g. for a leaf area.
		List<AreaBean> beans = new ArrayList<AreaBean>();
		for (AreaBean bean : areas) {
			if (id.equals(bean.getParent_id())) {
				beans.add(bean);
			}
		}
		return beans;
	}
}
