// Stand-in for the maker's in-house com.ocean library (not available): bitmap and drawable helpers.
package com.ocean.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class BitmapUtil {

	public static Drawable getDrawable(Context c, int resId) {
		return c.getResources().getDrawable(resId);
	}

	/** The decoded image; null when bytes are null, empty or no image. */
	public static Bitmap getBitmapFromByte(byte[] bytes) {
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/** Saves bmp as JPEG at path, creating its folders. */
	public static void storeToSD(String path, Bitmap bmp) throws IOException {
		File f = FileTool.file(path);
		File parent = f.getParentFile();
		if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
			throw new IOException("cannot create " + parent);
		}
		OutputStream out = new FileOutputStream(f);
		try {
			if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
				throw new IOException("cannot encode " + path);
			}
		} finally {
			out.close();
		}
	}

	/** Fetches and decodes the image at url; null when the answer is no image. */
	public static Bitmap downLoadBmp(String url) throws IOException {
		HttpURLConnection conn = NetConUtil.open(url, "GET");
		try {
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " from " + url);
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
