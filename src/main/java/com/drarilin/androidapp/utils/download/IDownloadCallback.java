/*
 * Receives the stages of one download: DownloadMultiTask calls start, then progress, then end or
 * exception, and a failure before the response is read reports only the exception.
 */
package com.drarilin.androidapp.utils.download;

/**
 * 下载过程回调（在下载线程中调用）
 */
public interface IDownloadCallback {

	void downloadStart(int fileTotalSize);

	/** progress 为 0~100 的百分比 */
	void downloadProgress(int fileTotalSize, int downloadSize, int progress);

	void downloadEnd(int fileTotalSize, String filePath);

	void downloadException(String errorMsg);
}
