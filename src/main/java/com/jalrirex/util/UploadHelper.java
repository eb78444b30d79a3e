package com.jalrirex.util;

import com.ocean.util.UploadFileUtil;

/**
 * Uploads a picture chosen in a web page (multipart, with the auth token) and returns the answer
 * text ({result, message, data}).
 */
public class UploadHelper {

    public static String uploadWebImage(String uploadUrl, String fileDir, String fileName,
            String auth) throws Exception {
        return UploadFileUtil.httpUpload(auth, uploadUrl, fileDir, fileName, "app");
    }
}
