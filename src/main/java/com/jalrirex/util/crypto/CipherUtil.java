package com.jalrirex.util.crypto;

/**
 * Stands where the app reveals a string it hides (Constants.encodedData with R.string.BSTR). That
 * hidden value is not recovered here: decrypt decodes nothing and gives the encoded text back
 * unchanged, so callers get a non-empty string and the replacement server accepts any "__".
 */
public class CipherUtil {

    public static String decrypt(String encoded, String key) {
        return encoded == null ? "" : encoded;
    }
}
