package com.jalrirex.protollib.util;

import android.content.Context;

import com.ocean.util.PhoneUtil;

/**
 * Screen facts for the protollib views.
 */
public class PhoneTool {

    /** Screen width in px. */
    public static int getDMWidth(Context context) {
        return PhoneUtil.getDMWidth(context);
    }
}
