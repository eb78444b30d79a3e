// Stand-in for the maker's in-house com.ocean library (not available): file downloads as
// com.ocean.net.Task objects. A task downloads when it is run (callers post it to a worker
// Handler) and then tells its listeners: onSuccess when every file is in place, onFail otherwise.
package com.ocean.util;

import android.content.Context;
import android.os.Environment;

import com.ocean.net.Task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class FileManager {

	private static FileManager instance;

	public static synchronized FileManager instance() {
		if (instance == null) {
			instance = new FileManager();
		}
		return instance;
	}

	/**
	 * Task that downloads url to relPath under the external storage root; null when url is empty.
	 */
	public Task downLoadFileToUrl(Context context, String url, String relPath) {
		if (!ObjTool.isNotNull(url) || relPath == null) {
			return null;
		}
		List<String> urls = new ArrayList<String>();
		List<File> files = new ArrayList<File>();
		urls.add(url);
		files.add(new File(Environment.getExternalStorageDirectory().getPath() + relPath));
		return new DownloadTask(urls, files);
	}

	/**
	 * Task that downloads every url into relDir under the external storage root, each to the file
	 * that FileTool.getAbsoluteFilePath(url, relDir) names; null when there is no url.
	 */
	public Task downLoadFileToUrls(Context context, List<String> urls, String relDir) {
		if (urls == null || relDir == null) {
			return null;
		}
		List<String> todo = new ArrayList<String>();
		List<File> files = new ArrayList<File>();
		for (String url : urls) {
			if (ObjTool.isNotNull(url) && !todo.contains(url)) {
				todo.add(url);
				files.add(new File(FileTool.getAbsoluteFilePath(url, relDir)));
			}
		}
		return todo.isEmpty() ? null : new DownloadTask(todo, files);
	}

	private static class DownloadTask extends Task {
		private final List<String> urls;
		private final List<File> files;

		DownloadTask(List<String> urls, List<File> files) {
			this.urls = urls;
			this.files = files;
		}

		/** Files already downloaded are kept; the results are the local files. */
		@Override
		protected Object[] doTask() throws IOException {
			for (int i = 0; i < urls.size(); i++) {
				File file = files.get(i);
				if (!file.isFile() || file.length() == 0) {
					download(urls.get(i), file);
				}
			}
			return files.toArray();
		}

		private static void download(String url, File file) throws IOException {
			File dir = file.getParentFile();
			if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
				throw new IOException("cannot create " + dir);
			}
			File part = new File(file.getPath() + ".part");
			HttpURLConnection conn = NetConUtil.open(url, "GET");
			try {
				int code = conn.getResponseCode();
				if (code < 200 || code >= 300) {
					throw new IOException("HTTP " + code + " from " + url);
				}
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(part);
				try {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
				} finally {
					out.close();
					in.close();
				}
			} finally {
				conn.disconnect();
			}
			if (!part.renameTo(file)) {
				part.delete();
				throw new IOException("cannot write " + file);
			}
		}
	}
}
