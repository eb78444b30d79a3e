package com.jalrirex.util.search;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvezo.app.CustomApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrirex.api.Constants;
import com.ocean.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Search keywords, newest first and without duplicates, at most MAX_SIZE of them.
 */
public class SearchHistory {

    private static final String KEY_SEARCH = "search_history";
    private static final int MAX_SIZE = 20;

    private static SharedPreferences prefs() {
        return CustomApplication.getAppContext().getSharedPreferences(Constants.prefFileName,
                Context.MODE_PRIVATE);
    }

    public static synchronized void save(String keyword) {
        if (!ObjTool.isNotNull(keyword)) {
            return;
        }
        List<String> list = getAll();
        list.remove(keyword);
        list.add(0, keyword);
        while (list.size() > MAX_SIZE) {
            list.remove(list.size() - 1);
        }
        prefs().edit().putString(KEY_SEARCH, new Gson().toJson(list)).commit();
    }

    /** Replaces the stored keywords, e.g. with what is left after one was deleted from the list. */
    public static synchronized void saveAll(List<String> keywords) {
        prefs().edit().putString(KEY_SEARCH, new Gson().toJson(keywords)).commit();
    }

    /** The keywords as a new list the caller may change. */
    public static synchronized List<String> getAll() {
        String json = prefs().getString(KEY_SEARCH, null);
        List<String> list = null;
        if (ObjTool.isNotNull(json)) {
            try {
                list = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
                }.getType());
            } catch (Exception e) {
                list = null;
            }
        }
        return list == null ? new ArrayList<String>() : list;
    }

    public static synchronized void clear() {
        prefs().edit().remove(KEY_SEARCH).commit();
    }
}
