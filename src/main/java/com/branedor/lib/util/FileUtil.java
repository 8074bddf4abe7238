/*
 * Writes streams to files and downloads a URL into a directory. downFile opens the connection,
 * checks the HTTP status and passes the response stream to saveFile, which copies it in 4 KB
 * chunks and closes both streams.
 */
package com.branedor.lib.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件读写与下载
 */
public class FileUtil {

	/**
	 * 把输入流写入文件（覆盖），需要时建立上级目录；写完关闭输入流。
	 */
	public static void saveFile(String path, InputStream is) throws IOException {
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		OutputStream os = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[4096];
			int count;
			while ((count = is.read(buffer)) != -1) {
				os.write(buffer, 0, count);
			}
			os.flush();
		} finally {
			// Both streams are closed even when copying fails, so the caller's input stream is
			// consumed and closed here.
			os.close();
			is.close();
		}
	}

	/**
	 * 下载文件到目录dirPath下的fileName。
	 *
	 * @return -1 下载出错，0 下载成功，1 文件已存在（未下载）
	 */
	public static int downFile(String urlStr, String dirPath, String fileName) {
		File file = new File(dirPath, fileName);
		// An existing file with that name counts as done, and no request is made.
		if (file.exists()) {
			return 1;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(urlStr).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// Any status other than 200, including redirects, is reported as failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return -1;
			}
			saveFile(file.getAbsolutePath(), conn.getInputStream());
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			// Deleting the partly written file keeps a later call from mistaking it for an
			// existing download.
			file.delete();
			return -1;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
