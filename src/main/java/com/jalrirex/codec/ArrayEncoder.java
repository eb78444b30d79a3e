package com.jalrirex.codec;

import android.util.Base64;

import org.json.JSONArray;

import java.nio.charset.Charset;

/**
 * Packs an ordered list of credentials into one request field of the user-centre API: the values
 * as a JSON array of strings (in the given order), its UTF-8 bytes Base64-encoded without line
 * breaks. For example {"a", "b"} gives Base64 of ["a","b"].
 */
public class ArrayEncoder {

    public static String encode(String[] values) {
        JSONArray array = new JSONArray();
        if (values != null) {
            for (String v : values) {
                array.put(v == null ? "" : v);
            }
        }
        return Base64.encodeToString(array.toString().getBytes(Charset.forName("UTF-8")),
                Base64.NO_WRAP);
    }
}
