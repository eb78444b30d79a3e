// Stand-in for the maker's in-house com.ocean library (not available): files on external storage.
// A path that does not start with "/" is taken relative to the external storage root.
package com.ocean.util;

import android.os.Environment;

import com.ocean.security.MD5Tool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileTool {

	public static boolean isSDExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isFileExist(String path) {
		return path != null && file(path).exists();
	}

	/** The whole file as UTF-8 text; "" when it is missing or unreadable. */
	public static String readFile(String path) {
		if (path == null) {
			return "";
		}
		File f = file(path);
		if (!f.isFile()) {
			return "";
		}
		InputStream in = null;
		try {
			in = new FileInputStream(f);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			return "";
		} finally {
			close(in);
		}
	}

	/** Writes (overwrites) the file with content as UTF-8, creating its folders. */
	public static void writeFileSdcardFile(String path, String content) throws IOException {
		File f = file(path);
		File parent = f.getParentFile();
		if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
			throw new IOException("cannot create " + parent);
		}
		OutputStream out = new FileOutputStream(f);
		try {
			out.write((content == null ? "" : content).getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	public static boolean delFile(String path) {
		return path != null && file(path).delete();
	}

	public static boolean createDirPrefixx(String dir) {
		File f = file(dir);
		return f.isDirectory() || f.mkdirs();
	}

	/** Bytes in dir and everything under it. */
	public static long getFolderSize(File dir) {
		if (dir == null || !dir.exists()) {
			return 0;
		}
		if (dir.isFile()) {
			return dir.length();
		}
		long size = 0;
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	/** Deletes dir with everything under it. */
	public static void delSDFileRecursion(File dir) {
		if (dir == null || !dir.exists()) {
			return;
		}
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				delSDFileRecursion(child);
			}
		}
		dir.delete();
	}

	/** Last path segment of url without query, e.g. "app-1.2.apk". */
	public static String getFileNameWithType(String url) {
		if (url == null) {
			return "";
		}
		String path = url;
		int cut = path.indexOf('?');
		if (cut >= 0) {
			path = path.substring(0, cut);
		}
		cut = path.indexOf('#');
		if (cut >= 0) {
			path = path.substring(0, cut);
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * Where FileManager.downLoadFileToUrls stores url within dirSuffix: external storage root +
	 * dirSuffix + md5(url) + the extension of the url's file name.
	 */
	public static String getAbsoluteFilePath(String url, String dirSuffix) {
		String name = getFileNameWithType(url);
		int dot = name.lastIndexOf('.');
		String ext = dot >= 0 ? name.substring(dot) : "";
		return Environment.getExternalStorageDirectory().getPath() + dirSuffix + MD5Tool.md5(url) + ext;
	}

	static File file(String path) {
		if (path.startsWith(File.separator)) {
			return new File(path);
		}
		return new File(Environment.getExternalStorageDirectory(), path);
	}

	static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}
}
