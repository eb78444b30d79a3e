package com.jalrirex.util.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvezo.app.CustomApplication;
import com.google.gson.Gson;
import com.jalrirex.api.Constants;
import com.jalrirex.model.SystemInfo;
import com.jalrirex.util.user.UserManager;
import com.ocean.util.ObjTool;

/**
 * Keeps the last SystemInfo from the config request (Gson JSON in the Constants.prefFileName
 * preferences), so that a cold start restores the servers before the network answers.
 */
public class LoginManager {

    private static final String KEY_SYSTEM_INFO = "system_info";

    private static SharedPreferences prefs() {
        return CustomApplication.getAppContext().getSharedPreferences(Constants.prefFileName,
                Context.MODE_PRIVATE);
    }

    /** The stored SystemInfo, or null when none was saved yet. */
    public static SystemInfo getSystemInfo() {
        try {
            String json = prefs().getString(KEY_SYSTEM_INFO, null);
            if (ObjTool.isNotNull(json)) {
                return new Gson().fromJson(json, SystemInfo.class);
            }
        } catch (Exception e) {
            // An unreadable value counts as none stored.
        }
        return null;
    }

    public static void saveSystemInfo(SystemInfo systemInfo) {
        if (systemInfo == null) {
            prefs().edit().remove(KEY_SYSTEM_INFO).commit();
        } else {
            prefs().edit().putString(KEY_SYSTEM_INFO, new Gson().toJson(systemInfo)).commit();
        }
    }

    public static void logout() {
        UserManager.logout();
    }
}
