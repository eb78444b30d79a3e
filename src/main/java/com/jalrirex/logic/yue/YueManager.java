package com.jalrirex.logic.yue;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvezo.app.CustomApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrirex.api.Constants;
import com.jalrirex.model.YueStruct;
import com.ocean.util.ObjTool;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Programme reservations (预约). The list is kept as Gson JSON in the Constants.prefFileName
 * preferences so that YueRemindService still finds it after a restart. An entry is identified by
 * catID + conID + timeStamp; entries already reminded are remembered by that key.
 */
public class YueManager {

    private static final String KEY_LIST = Constants.yuePreFix + "_list";
    private static final String KEY_REMINDED = Constants.yuePreFix + "_reminded";

    private static SharedPreferences prefs() {
        return CustomApplication.getAppContext().getSharedPreferences(Constants.prefFileName,
                Context.MODE_PRIVATE);
    }

    private static String keyOf(YueStruct y) {
        return y.catID + "_" + y.conID + "_" + y.timeStamp;
    }

    private static ArrayList<YueStruct> load() {
        String json = prefs().getString(KEY_LIST, null);
        ArrayList<YueStruct> list = null;
        if (ObjTool.isNotNull(json)) {
            try {
                list = new Gson().fromJson(json, new TypeToken<ArrayList<YueStruct>>() {
                }.getType());
            } catch (Exception e) {
                list = null;
            }
        }
        return list == null ? new ArrayList<YueStruct>() : list;
    }

    private static void store(ArrayList<YueStruct> list) {
        prefs().edit().putString(KEY_LIST, new Gson().toJson(list)).commit();
    }

    private static Set<String> reminded() {
        return new HashSet<String>(prefs().getStringSet(KEY_REMINDED, new HashSet<String>()));
    }

    /** Adds a reservation; an entry with the same catID, conID and time is not added twice. */
    public static synchronized void addYue(YueStruct yue) {
        ArrayList<YueStruct> list = load();
        String key = keyOf(yue);
        for (YueStruct y : list) {
            if (keyOf(y).equals(key)) {
                return;
            }
        }
        list.add(yue);
        store(list);
    }

    /** Every reservation, as a new list the caller may change. */
    public static synchronized ArrayList<YueStruct> getAll() {
        return load();
    }

    /** The reservations not yet reminded, as a new list the caller may change. */
    public static synchronized ArrayList<YueStruct> getYueList() {
        Set<String> done = reminded();
        ArrayList<YueStruct> list = new ArrayList<YueStruct>();
        for (YueStruct y : load()) {
            if (!done.contains(keyOf(y))) {
                list.add(y);
            }
        }
        return list;
    }

    public static synchronized void markReminded(YueStruct yue) {
        Set<String> done = reminded();
        done.add(keyOf(yue));
        prefs().edit().putStringSet(KEY_REMINDED, done).commit();
    }

    public static synchronized void delete(YueStruct yue) {
        ArrayList<YueStruct> list = load();
        String key = keyOf(yue);
        for (int i = list.size() - 1; i >= 0; i--) {
            if (keyOf(list.get(i)).equals(key)) {
                list.remove(i);
            }
        }
        store(list);
        Set<String> done = reminded();
        if (done.remove(key)) {
            prefs().edit().putStringSet(KEY_REMINDED, done).commit();
        }
    }

    public static synchronized void clearAll() {
        prefs().edit().remove(KEY_LIST).remove(KEY_REMINDED).commit();
    }
}
