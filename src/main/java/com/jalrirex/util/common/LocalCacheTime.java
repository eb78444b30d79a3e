package com.jalrirex.util.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvezo.app.CustomApplication;
import com.jalrirex.api.Constants;

/**
 * When each cached list was last refreshed (milliseconds as text), by list key (catid or request
 * uuid). Absent keys give null, and callers then use the current time.
 */
public class LocalCacheTime {

    private static final String PREFIX = "cache_time_";

    private static SharedPreferences prefs() {
        return CustomApplication.getAppContext().getSharedPreferences(Constants.prefFileName,
                Context.MODE_PRIVATE);
    }

    public static void saveCacheTime(String key, String timeMs) {
        prefs().edit().putString(PREFIX + key, timeMs).commit();
    }

    public static String getCacheTime(String key) {
        return prefs().getString(PREFIX + key, null);
    }

    public static String getTime(String key) {
        return getCacheTime(key);
    }
}
