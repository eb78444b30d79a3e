package com.jalrirex.support.account;

import android.content.Context;

import com.garvezo.app.CustomApplication;
import com.jalrirex.api.Constants;

/**
 * The last account number used per bill type (便民查询), to prefill the query field.
 */
public class AccountStore {

    private static final String PREFIX = "account_";

    /** The saved account for the type, or null. */
    public static String getAccount(String type) {
        return CustomApplication.getAppContext()
                .getSharedPreferences(Constants.prefFileName, Context.MODE_PRIVATE)
                .getString(PREFIX + type, null);
    }

    public static void saveAccount(String type, String account) {
        CustomApplication.getAppContext()
                .getSharedPreferences(Constants.prefFileName, Context.MODE_PRIVATE).edit()
                .putString(PREFIX + type, account).commit();
    }
}
