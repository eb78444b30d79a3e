package com.jalrirex.navigation;

import com.google.gson.Gson;

/**
 * JSON text to a model class with Gson (field names are the JSON keys).
 */
public class JsonParser {

    public static <T> T parse(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }
}
