package com.jalrirex.util.store;

import android.content.Context;

import com.garvezo.app.CustomApplication;
import com.jalrirex.api.Constants;

/**
 * The splash ad image URL fetched on one launch and shown on the next.
 */
public class AdImageCache {

    private static final String KEY_AD_IMAGE = "ad_image_url";

    /** The cached URL, or null when none was saved. */
    public static String getImageUrl() {
        return CustomApplication.getAppContext()
                .getSharedPreferences(Constants.prefFileName, Context.MODE_PRIVATE)
                .getString(KEY_AD_IMAGE, null);
    }

    public static void save(String imageUrl) {
        CustomApplication.getAppContext()
                .getSharedPreferences(Constants.prefFileName, Context.MODE_PRIVATE).edit()
                .putString(KEY_AD_IMAGE, imageUrl).commit();
    }
}
