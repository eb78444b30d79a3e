package com.jalrirex.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher of scanned QR links' "__=" payload: AES-128/ECB/PKCS5Padding with the 16-byte key
 * text as UTF-8, the ciphertext Base64-encoded, the plaintext UTF-8 ("ct=..&t=..&v=..&callback=..").
 */
public class CryptoTool {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(UTF8), "AES"));
        return cipher;
    }

    public static String decrypt(String key, String data) throws Exception {
        byte[] plain = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.DEFAULT));
        return new String(plain, UTF8);
    }
}
