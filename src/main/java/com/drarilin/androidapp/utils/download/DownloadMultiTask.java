/*
 * Downloads one URL to one file path on its own thread and reports start, progress, end or error
 * to an optional callback from that thread. Bytes go to filePath plus .tmp, and only a finished
 * download replaces the target. The callback field is read without locking, so set it before
 * start().
 */
package com.drarilin.androidapp.utils.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载一个文件到指定路径的线程：先写入临时文件，完成后改名
 */
public class DownloadMultiTask extends Thread {

	private final String url;
	private final String filePath;
	private IDownloadCallback callback;

	public DownloadMultiTask(String url, String filePath) {
		this.url = url;
		this.filePath = filePath;
	}

	public void setDownloadCallback(IDownloadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// Any status other than 200 goes straight to downloadException with a message such as
			// HTTP 404, and nothing is written.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			int total = conn.getContentLength();
			if (callback != null) {
				callback.downloadStart(total);
			}
			File file = new File(filePath);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			File temp = new File(filePath + ".tmp");
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(temp);
			try {
				byte[] buffer = new byte[8192];
				int downloaded = 0;
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					downloaded += len;
					if (callback != null) {
						// The percentage uses a long product so that large files do not overflow
						// int; for example, 50000 of 200000 bytes gives 25. When the server sends
						// no length, total is -1 and progress stays 0.
						int progress = total > 0 ? (int) (downloaded * 100L / total) : 0;
						callback.downloadProgress(total, downloaded, progress);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			// The old file is deleted first because renameTo may not replace an existing target; a
			// failed rename is reported through downloadException.
			if (file.exists()) {
				file.delete();
			}
			if (!temp.renameTo(file)) {
				throw new Exception("rename failed: " + filePath);
			}
			if (callback != null) {
				callback.downloadEnd(total, filePath);
			}
		} catch (Exception e) {
			if (callback != null) {
				callback.downloadException(e.getMessage());
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
