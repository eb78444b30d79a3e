package com.jalrirex.util.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvezo.app.CustomApplication;
import com.google.gson.Gson;
import com.jalrirex.api.Constants;
import com.jalrirex.model.UserInfo;
import com.ocean.util.ObjTool;

/**
 * The logged-in user. The whole UserInfo is kept as Gson JSON under one key of the
 * Constants.prefFileName preferences, with an in-memory copy. Every id/token getter returns the
 * same value, the stored auth token, or "" for a guest.
 */
public class UserManager {

    private static final String KEY_USER = "user_info";

    /** The stored user, or null when logged out; kept equal to currentUser. */
    public static UserInfo user = load();
    public static UserInfo currentUser = user;

    private static SharedPreferences prefs() {
        return CustomApplication.getAppContext().getSharedPreferences(Constants.prefFileName,
                Context.MODE_PRIVATE);
    }

    private static UserInfo load() {
        try {
            String json = prefs().getString(KEY_USER, null);
            if (ObjTool.isNotNull(json)) {
                return new Gson().fromJson(json, UserInfo.class);
            }
        } catch (Exception e) {
            // Before the application is created, or with an unreadable value, nobody is logged in.
        }
        return null;
    }

    private static void set(UserInfo u) {
        user = u;
        currentUser = u;
    }

    public static synchronized UserInfo getUserInfo() {
        if (user == null) {
            set(load());
        }
        return user;
    }

    public static UserInfo getUser() {
        return getUserInfo();
    }

    public static boolean isLogin() {
        UserInfo u = getUserInfo();
        return u != null && ObjTool.isNotNull(u.getAuth());
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    public static synchronized void saveUserInfo(UserInfo u) {
        if (u == null) {
            logout();
            return;
        }
        set(u);
        prefs().edit().putString(KEY_USER, new Gson().toJson(u)).commit();
    }

    public static void saveUser(UserInfo u) {
        saveUserInfo(u);
    }

    /** Updates the mobile of the stored user; with no user stored, does nothing. */
    public static void saveMobile(String mobile) {
        UserInfo u = getUserInfo();
        if (u != null) {
            u.setMobile(mobile);
            saveUserInfo(u);
        }
    }

    public static void saveAvatar(String url) {
        UserInfo u = getUserInfo();
        if (u != null) {
            u.setAvatar(url);
            saveUserInfo(u);
        }
    }

    public static synchronized void logout() {
        set(null);
        prefs().edit().remove(KEY_USER).commit();
    }

    public static void clearUserInfo() {
        logout();
    }

    /** The auth token of the logged-in user, or "" for a guest. */
    public static String getAuth() {
        UserInfo u = getUserInfo();
        if (u == null || u.getAuth() == null) {
            return "";
        }
        return u.getAuth();
    }

    public static String getUserId() {
        return getAuth();
    }

    public static String getUid() {
        return getAuth();
    }

    public static String getUserKey() {
        return getAuth();
    }

    public static String getUserAuth() {
        return getAuth();
    }

    public static String getUserToken() {
        return getAuth();
    }

    public static String getAuthCode() {
        return getAuth();
    }
}
