package com.jalrirex.protollib.util;

import com.google.gson.Gson;

/**
 * Analytics detail beans to JSON text, field names as keys; "" for null.
 */
public class JSONHelper {

    public static String toJSON(Object bean) {
        if (bean == null) {
            return "";
        }
        try {
            return new Gson().toJson(bean);
        } catch (Exception e) {
            return "";
        }
    }
}
