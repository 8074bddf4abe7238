/*
 * Downloads one file from a URL on a background thread into external storage, reporting progress
 * to an optional OnDownloadListener and, unless silent, to a status-bar notification, then opens
 * the package installer on the result. doInBackground writes into a sibling ".temp" file. When a
 * partial copy exists, it resumes that file with an HTTP range request. It renames the temp file
 * to the final name only once its length reaches the server's content length. Bytes written are
 * counted in mProgress by ProgressReportingOutputStream or copyFromBreakPoint, turned into a
 * percentage and published, and onProgressUpdate throttles what reaches the listener and the
 * notification. isDownloading is raised in onPreExecute and cleared on finish or cancel, and the
 * copy loops stop once it drops.
 */
package com.drarilin.androidapp.Upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.RemoteViews;

import com.drarilin.androidapp.R;
import com.branedor.lib.util.SDCardUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class DownloadTask extends AsyncTask<URL, Integer, File> {
    // 下载路径
    public static final String DOWNLOAD_PATH = "/56Zxr/download/";
    private static final String TAG = "DownLoaderTask";
    private static final int NOTIFY_ID = 8192;
    /**
     * Set from the response's content length in doInBackground; a non-positive length returns
     * early, so it is positive whenever a percentage is computed from it.
     */
    private int maxLength;// 文件总大小
    /**
     * Bytes already in the temp file, shared by ProgressReportingOutputStream and
     * copyFromBreakPoint; a resume starts it at the existing temp length, and a fallback full
     * download resets it to 0.
     */
    private int mProgress;// 进度变量
    /** 判断是否正在下载 */
    private volatile boolean isDownloading;
    /** 触发进度更新 */
    private int progressUpdateStep;
    private OnDownloadListener onDownloadListener;
    private Context context;
    /**
     * ProgressReportingOutputStream
     * <p>
     * 进度条输出流
     */
    private final class ProgressReportingOutputStream extends
            FileOutputStream {
        public ProgressReportingOutputStream(File file)
                throws FileNotFoundException {
            super(file);
        }

        @Override
        public void write(byte[] buffer, int byteOffset, int byteCount)
                throws IOException {
            super.write(buffer, byteOffset, byteCount);
            // Only this three-argument write is counted, which is the form BufferedOutputStream
            // uses to pass data down, so each chunk it forwards raises mProgress and publishes a
            // new percentage.
            mProgress += byteCount;
            doUpdateDownloadPercent(mProgress, maxLength);
        }
    }
    
    /**
     * Opened in doInBackground for a fresh or restarted download and closed in its finally block;
     * copy also closes it through the wrapping BufferedOutputStream.
     */
    private ProgressReportingOutputStream mOutputStream;
    /**
     * 静默下载标记 默认普通下载
     */
    private boolean isSilentDownload = false;
    /** notification manager */
    private NotificationManager manager;
    /** notification */
    private Notification notif;

    /**
     * 初始化<br>
     * 注意：不是在{@link DownloadTask#onPreExecute()} 线程方法里 设置默认静默下载状态
     * 
     * @param context
     */
    public DownloadTask(Context context) {
        this.context = context;
    }

    public synchronized boolean isDownloading() {
        return isDownloading;
    }

    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
    }

    /**
     * 设置静默下载状态
     * 
     * @param isSilent
     *            静默状态:true; false,非静默状态
     */
    public void setSilentDownload(boolean isSilent) {
        isSilentDownload = isSilent;
        // Silent mode only removes a notification that was already posted; a task that is silent
        // from the start never creates manager, so it shows nothing. Non-silent mode builds and
        // posts the notification at once, and onProgressUpdate later rebuilds its content.
        if (isSilent) {
            if (manager != null) {
                manager.cancel(NOTIFY_ID);
            }
        } else {
            manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notif = new Notification();
            notif.icon = R.drawable.ic_launcher;
            notif.tickerText = "版本下载";
            // contentView
            notif.contentView = new RemoteViews(context.getPackageName(),
                    R.layout.zxr_notice_download);
            manager.notify(NOTIFY_ID, notif);
        }
    }

    @Override
    protected void onPreExecute() {
        if (onDownloadListener != null) {
            onDownloadListener.preDownload();
        }
        // execute() runs this on the calling thread before doInBackground, so the flag is already
        // set when the copy loops first check it.
        isDownloading = true;// 标记正在下载
    }

    @Override
    protected void onPostExecute(File result) {
        // The listener hears the outcome first, including null for a failed or incomplete
        // download; the installer opens only for a non-null result in non-silent mode that was not
        // cancelled.
        if (onDownloadListener != null) {
            onDownloadListener.downloadFinish(result);
        }

        isDownloading = false;
        // 关闭通知
        if (manager != null) {
            manager.cancel(NOTIFY_ID);
        }
        // -----打开安装应用的界面-----
        if (!isSilentDownload && result != null && !isCancelled()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(result),
                    "application/vnd.android.package-archive");
            context.startActivity(intent);

        }
    }

    @Override
    protected void onCancelled() {
        doUiCancel();
    }

    @Override
    protected void onCancelled(File result) {
        doUiCancel();
    }

    private void doUiCancel() {
        isDownloading = false;
        if (onDownloadListener != null) {
            onDownloadListener.downloadCancel();
        }
        if (manager != null) {
            // 关闭通知
            manager.cancel(NOTIFY_ID);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (values != null) {
            // 切换Notification的刷新
            progressUpdateStep = (progressUpdateStep + 1) % 10;
            // Two values come only from publishProgress(0, maxLength) in doInBackground; the
            // listener then gets current 0 with the total, and the notification is left as it is.
            if (values.length > 1) {// 设置最大值
                // 1.传递到UI上
                if (onDownloadListener != null) {
                    onDownloadListener.downloadProgress(0, maxLength);
                }
            } else if (values.length > 0) {// 0~100 所占的比例
                int percent = values[0].intValue();
                if (progressUpdateStep % 5 == 0) {
                    // 1.传递到UI上
                    if (onDownloadListener != null) {
                        onDownloadListener.downloadProgress(percent, maxLength);
                    }
                    if (manager != null && notif != null && !isSilentDownload) {// 不是静默下载才显示
                        // 1.重新设置contentView
                        notif.contentView = new RemoteViews(context
                                .getPackageName(), R.layout.zxr_notice_download);
                        notif.contentView.setTextViewText(R.id.tvAppName, "下载进度："
                                + percent + "%");
                        notif.contentView.setProgressBar(R.id.downloadProgress,
                                100, percent, false);
                        // 2.重新发送
                        manager.notify(NOTIFY_ID, notif);
                    }
                }
            }
        }
    }

    @Override
    protected File doInBackground(URL... params) {
        File file = null;
        if (params != null && params.length > 0 && params[0] != null) {
            URL mUrl = params[0];
            // The local name is the last segment of the URL path, e.g. a path ending in
            // "/pkg/app.apk" gives "app.apk"; UpgradeManager.getApkFilePath derives the same name
            // to find this file.
            String fileName = new File(mUrl.getFile()).getName();
            file = new File(SDCardUtil
                    .getSDCardPath(DOWNLOAD_PATH + fileName));
            // A finished file from an earlier run is returned as is, with no network check and no
            // size comparison.
            if (file != null && file.exists()) {// 文件已经存在了
                Log.d(TAG, "apk file has downloaded before");
            } else {
                // A separate connection must answer 200 before any download starts.
                if (!checkURL(params[0])) {
                    Log.e(TAG, "url can not access.....");
                    return null;
                }
                File tmpFile = new File(SDCardUtil
                        .getSDCardPath(DOWNLOAD_PATH + fileName + ".temp"));
                try {
                    URLConnection conn = params[0].openConnection();
                    conn.setConnectTimeout(10000);
                    maxLength = conn.getContentLength();
                    // An unknown length (-1) or zero cannot be compared with the temp file, so the
                    // download is abandoned and null returned.
                    if (maxLength <= 0) {
                        Log.e(TAG, "url file lenth error, " + maxLength);
                        file = null;
                        return null;
                    }
                    // 设置最大值:第一次初始化进度条
                    publishProgress(0, maxLength);
                    // A temp file at least as long as the content counts as complete and falls
                    // through to the rename below.
                    if (tmpFile.exists() && tmpFile.length() >= maxLength) {
                        // 文件已存在
                    } else if (tmpFile.exists() && maxLength > tmpFile.length()) {
                        // 断点重下
                        mProgress = (int) tmpFile.length();// 设置进度值
                        // 直接更新UI
                        doUpdateDownloadPercent(mProgress, maxLength);
                        
                        ((HttpURLConnection) conn).disconnect();
                        // The first connection is dropped and a new one asks for the remainder.
                        // Example: a 4000-byte temp file of a 10000-byte resource sends
                        // "bytes=4000-". A 206 reply is appended from offset 4000, with progress
                        // starting at 40%.
                        URLConnection rangeConn = mUrl.openConnection();
                        rangeConn.setRequestProperty("RANGE", "bytes="
                                + tmpFile.length() + "-");
                        if (((HttpURLConnection) rangeConn).getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
                            copyFromBreakPoint(rangeConn.getInputStream(), tmpFile);
                        } else {
                            // 服务器不支持断点，重新完整下载
                            mProgress = 0;
                            // Without a 206 reply the server sends the whole body, so a new
                            // FileOutputStream overwrites the temp file from the start and
                            // progress counts from 0.
                            mOutputStream = new ProgressReportingOutputStream(tmpFile);
                            copy(rangeConn.getInputStream(), mOutputStream);
                        }
                    }else if(!tmpFile.exists()){
                        // 以前没有下载过
                        File parentFile = tmpFile.getParentFile();
                        // Parent folders are created only for a first download; the other branches
                        // already found the temp file in place.
                        if(parentFile!=null&&!parentFile.exists()){
                            parentFile.mkdirs();
                        }
                        mOutputStream = new ProgressReportingOutputStream(tmpFile);
                        
                        copy(conn.getInputStream(), mOutputStream);
                        
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    
                    if (mOutputStream != null) {
                        try {
                            mOutputStream.close();
                        } catch (IOException e) {
                            // Ignore
                        }
                    }
                }
                // 下载文件的过程中很可能遇到下载中断或网络异常导致的文件不完整
                // 通过远程文件大小比对本地temp文件，判断文件是否下载完整
                if (maxLength > 0 && tmpFile != null
                        && tmpFile.length() >= maxLength) {
                    // The rename happens only when the temp file reaches the announced length. An
                    // interrupted or cancelled copy leaves a short temp file for a later resume
                    // and returns null.
                    tmpFile.renameTo(file);// 重命名
                } else {
                    // 下载不完整
                    file = null;
                }

            }
        }
        return file;
    }

    /**
     * 检查文件URL地址
     * 
     * @param mURL
     *            URL
     * @return true-地址可用;false-地址不可用
     */
    private boolean checkURL(URL mURL) {
        boolean flag = false;
        HttpURLConnection urlConn = null;
        try {// 检查url地址是否可用
            urlConn = (HttpURLConnection) mURL
                    .openConnection();
            // Only HTTP 200 counts as available; any other code or an IOException gives false, and
            // an opened connection is disconnected in every case.
            int status = urlConn.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {
                flag = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
        return flag;
    }

    private void doUpdateDownloadPercent(long progress, long max) {
        // The long arithmetic keeps progress*100 within range for large files, and Math.max caps
        // the result at 100. Example: 3000 of 12000 bytes gives 3000*100/12000 = 25; 13000 of
        // 12000 gives 100.
        int percent = (int) (progress * 100 / Math.max(progress, max));
        publishProgress(percent);
    }

    /**
     * 下载文件
     */
    private int copy(InputStream is, OutputStream os) {
        int count = 0;
        byte[] buffer = new byte[8192];
        BufferedInputStream in = new BufferedInputStream(is, 8192);
        BufferedOutputStream out = new BufferedOutputStream(os, 8192);
        try {
            int n = 0;
            // The stop check runs after each write, so a cancel still writes the current chunk of
            // up to 8192 bytes. The partial temp file is kept for a later resume.
            while ((n = in.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, n);
                count += n;
                if (!isDownloading || isCancelled()) {
                    Log.e(TAG, "stop downloading .....");
                    break;
                }
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the buffered wrappers also closes is and os, that is, the connection
                // stream and mOutputStream.
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * 文件断点续传
     * 
     * @param is
     *            InputStream
     * @param file
     *            File 临时缓存文件
     * @return int
     */
    private int copyFromBreakPoint(InputStream is, File file) {
        byte[] buffer = new byte[8192];
        int n = 0;
        RandomAccessFile fos = null;
        try {
            fos = new RandomAccessFile(file, "rw");
            // Seeking to the current length appends after the bytes already on disk, matching the
            // range start sent to the server.
            fos.seek(file.length());
            // Here the stop check comes before the write, so the chunk just read is discarded when
            // the task stops. Progress is counted directly because RandomAccessFile does not go
            // through ProgressReportingOutputStream.
            while ((n = is.read(buffer)) > 0) {
                if (!isDownloading || isCancelled()) {
                    Log.e(TAG, "stop downloading .....");
                    break;
                }
                fos.write(buffer, 0, n);
                this.mProgress += n;
                doUpdateDownloadPercent(mProgress, maxLength);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

}
