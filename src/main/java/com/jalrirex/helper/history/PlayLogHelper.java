/*
 * Keeps the play history as one Gson JSON string in shared preferences. Every change reads the
 * whole list, edits it and writes it back with a synchronous commit. The static methods are
 * synchronized, so these read-modify-write steps do not interleave within the process. Preferences
 * that are missing or cannot be parsed read as an empty history.
 */
package com.jalrirex.helper.history;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvezo.app.CustomApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrirex.api.Constants;
import com.jalrirex.model.ContentStruct;
import com.ocean.util.ObjTool;

import java.util.ArrayList;

/**
 * Watch history: the contents played, newest first, one entry per catid + id (playing one again
 * moves it to the top). Kept as Gson JSON in the Constants.prefFileName preferences.
 */
public class PlayLogHelper {

    private static final String KEY_HISTORY = "play_history";
    /**
     * When a new entry pushes the list past this size, the oldest entries are dropped from the
     * end.
     */
    private static final int MAX_SIZE = 100;

    private static SharedPreferences prefs() {
        return CustomApplication.getAppContext().getSharedPreferences(Constants.prefFileName,
                Context.MODE_PRIVATE);
    }

    /**
     * Ids are compared as strings through String.valueOf, so two null ids both become "null" and
     * match.
     */
    private static boolean same(ContentStruct a, ContentStruct b) {
        return String.valueOf(a.getCatid()).equals(String.valueOf(b.getCatid()))
                && String.valueOf(a.getId()).equals(String.valueOf(b.getId()));
    }

    private static void store(ArrayList<ContentStruct> list) {
        // commit writes to disk before returning, which blocks the calling thread.
        prefs().edit().putString(KEY_HISTORY, new Gson().toJson(list)).commit();
    }

    /** The history as a new list the caller may change. */
    public static synchronized ArrayList<ContentStruct> getHistory() {
        String json = prefs().getString(KEY_HISTORY, null);
        ArrayList<ContentStruct> list = null;
        if (ObjTool.isNotNull(json)) {
            try {
                list = new Gson().fromJson(json, new TypeToken<ArrayList<ContentStruct>>() {
                }.getType());
            } catch (Exception e) {
                list = null;
            }
        }
        return list == null ? new ArrayList<ContentStruct>() : list;
    }

    public static synchronized void record(ContentStruct content) {
        if (content == null) {
            return;
        }
        ArrayList<ContentStruct> list = getHistory();
        // Walking backwards keeps removals from shifting indices that have not been visited yet,
        // so every duplicate is removed.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (same(list.get(i), content)) {
                list.remove(i);
            }
        }
        // Example: with the history [A,B,C], recording B first gives [A,C] and then [B,A,C].
        list.add(0, content);
        while (list.size() > MAX_SIZE) {
            list.remove(list.size() - 1);
        }
        store(list);
    }

    /**
     * Same as record: the played content moves to the front.
     */
    public static void logPlay(ContentStruct content) {
        record(content);
    }

    /**
     * Drops every entry with the same catid and id. The list is written back even when nothing
     * matched.
     */
    public static synchronized void removeHistory(ContentStruct content) {
        ArrayList<ContentStruct> list = getHistory();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (same(list.get(i), content)) {
                list.remove(i);
            }
        }
        store(list);
    }

    public static synchronized void clearHistory() {
        // Removing the key, not storing an empty list, makes getHistory fall back to a new empty
        // list.
        prefs().edit().remove(KEY_HISTORY).commit();
    }
}
