package com.drarilin.androidapp.Upgrade;

import java.io.File;

/**
 * OnDownloadListener
 * <p>
 * 下载监听
 * 
 */
public interface OnDownloadListener {
    public void preDownload();

    /**
     * 下载过程监听
     * 
     * @param current
     *            当前大小（进入设置服务器的文件大小，就表示是传送文件的大小，否则都是0~100 的所占比例）
     * @param total
     *            总文件大小
     */
    public void downloadProgress(int current, int total);

    /**
     * 下载完毕监听 result 为null表示下载的文件不完整，或下载失败；否则，返回已下载文件的引用
     */
    public void downloadFinish(File result);

    public void downloadCancel();
}
