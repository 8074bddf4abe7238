/*
 * Downloads an upgrade APK in the background while a progress dialog, and optionally a
 * notification, shows the percentage, then opens the system installer on the finished file.
 * doInBackground derives the target path from the URL's last path segment and skips the download
 * when that file already exists. Otherwise it writes to a sibling ".temp" file, resuming with a
 * byte-range request when a partial temp file is found. Byte counts flow through mProgress and
 * maxLength into doUpdateDownloadPercent, which publishes percentages that onProgressUpdate
 * throttles before touching the UI. isDownloading is raised in onPreExecute and cleared by
 * doUiCancel, and the copy loops poll it together with isCancelled, so either one stops a
 * transfer.
 */
package com.branedor.lib.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.RemoteViews;

import com.branedor.app.ZxrApp;
import com.branedor.lib.R;
import com.branedor.lib.ui.dialog.MyDownloadDialog;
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

/**
 * 下载任务 <br>
 * 参数URL:下载链接 <br>
 * Integer:当前下载进度(百分比) <br>
 * 返回值File:下载保存的文件路径
 */
public class DownloadTask extends AsyncTask<URL, Integer, File> {
    private final static String TAG = "DownLoaderTask";

    public static final int WHAT_DOWNLOAD_FILE_LENGTH = 0;
    public static final int WHAT_DOWNLOAD_END = 1;
    public static final int WHAT_DOWNLOAD_CANCEL = 2;
    public static final int WHAT_DOWNLOAD_PROGRESS = 3;

    private final Context applicationContext;
    private final MyDownloadDialog downloadDialog;

    private Notification notif;
    private NotificationManager manager;

    /**
     * The copy loops read this on the worker thread while it is written on the UI thread, hence
     * volatile; doUiCancel clears it, so tearing down the UI also halts the copy.
     */
    private volatile boolean isDownloading;

    /**
     * Bytes already in the temp file; each written chunk adds to it, and it is reset to zero when
     * a resume request is refused.
     */
    private int mProgress = 0;

    /**
     * Total size taken from the server's Content-Length; every percentage is computed against it.
     */
    private int maxLength;

    public synchronized boolean isDownloading() {
        return isDownloading;
    }

    /**
     * Held as a field so the finally block in doInBackground can close it whichever branch ran.
     */
    private ProgressReportingOutputStream mOutputStream;

    /**
     * Counter cycling 0 to 9 on each progress publication, used to throttle UI refreshes.
     */
    private int progressUpdateStep;

    /**
     * With force set, both buttons are removed, so the dialog offers no way out and the download
     * can only end by itself. Otherwise the positive button cancels the task and the negative one
     * posts a download notification that later progress refreshes.
     */
    public DownloadTask(ZxrApp app, final Context c, boolean force,
            final int noticeIconResId) {
        this.applicationContext = c.getApplicationContext();
        downloadDialog = new MyDownloadDialog(c);
        downloadDialog.setTitle("软件升级进度");
        if (force) {
            downloadDialog.setNegativeButton(null, null);
            downloadDialog.setPositiveButton(null, null);
        } else {
            downloadDialog.setPositiveButton("暂停升级",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // cancel(true) interrupts the worker and makes isCancelled true, which
                            // stops the copy loops and suppresses the installer in onPostExecute.
                            cancel(true);
                        }
                    });
            downloadDialog.setNegativeButton("后台运行",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The notification exists only after this button is pressed;
                            // onProgressUpdate checks notif and manager for null before touching
                            // it.
                            manager = (NotificationManager) c
                                    .getSystemService(Context.NOTIFICATION_SERVICE);
                            notif = new Notification();
                            notif.icon = noticeIconResId;
                            notif.tickerText = "版本更新";
                            notif.contentView = new RemoteViews(c
                                    .getPackageName(),
                                    R.layout.zxr_notice_download);
                            // Id 0 is shared with the updates in onProgressUpdate and the cancel
                            // in doUiCancel, so all three address the same notification.
                            manager.notify(0, notif);
                        }
                    });
        }
        // With both flags off, back presses and outside taps cannot dismiss the dialog; it closes
        // only through doUiCancel.
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setCancelable(false);
    }

    @Override
    protected void onPreExecute() {
        this.downloadDialog.show();
        // Set on the UI thread before doInBackground starts, so the copy loops see true from their
        // first chunk.
        isDownloading = true;
    }

    @Override
    protected void onPostExecute(File result) {
        // The dialog and notification are torn down in every outcome, before deciding whether to
        // install.
        doUiCancel();
        // A null result means the URL check, the length check or the final size check failed; a
        // cancelled task also skips the installer even if a file came back.
        if (result != null && !isCancelled()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Needed because the activity is started from the application context rather than from
            // an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(result),
                    "application/vnd.android.package-archive");
            applicationContext.startActivity(intent);
        }
    }

    @Override
    protected void onCancelled() {
        // Both cancel overloads lead to the same teardown, since which one the framework calls
        // depends on the platform level.
        doUiCancel();
    }

    @Override
    protected void onCancelled(File result) {
        doUiCancel();
    }

    private void doUiCancel() {
        isDownloading = false;
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
        if (manager != null) {
            // Removes the id-0 notification posted by the background button, if any.
            manager.cancel(0);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (values == null) {
            return;
        }
        // The step advances before branching, so the length message also uses up a step. The
        // dialog is refreshed when the step is 0 or 5, every fifth update, and the notification
        // only at 0, every tenth.
        progressUpdateStep = (progressUpdateStep + 1) % 10;

        // Two values come only from publishProgress(0, maxLength): the second sets the dialog's
        // file length and the bar is reset to zero.
        if (values.length > 1) {
            if (downloadDialog != null && downloadDialog.isShowing()) {
                downloadDialog.setFileLenth(values[1]);
                downloadDialog.setDownloadProgress(0);
            }
        } else if (values.length > 0) {// 刷新进度

            // 减少提示进度条更新
            if (progressUpdateStep % 5 == 0) {
                if (downloadDialog != null && downloadDialog.isShowing()) {
                    downloadDialog.setDownloadProgress(values[0]);
                }
            }

            if (progressUpdateStep % 10 == 0 && notif != null && manager != null) {
                // A fresh RemoteViews is built for each refresh instead of reusing the one from
                // the button handler.
                final RemoteViews view = new RemoteViews(
                        applicationContext.getPackageName(),
                        R.layout.zxr_notice_download);
                notif.contentView = view;
                notif.contentView.setTextViewText(
                        R.id.tvAppName,
                        "下载进度：" + values[0] + "%");
                // The maximum is 100 because values[0] is already a percentage.
                notif.contentView.setProgressBar(R.id.downloadProgress, 100,
                        values[0], false);
                manager.notify(0, notif);
            }
        }
    }

    @Override
    protected File doInBackground(URL... params) {
        File downloadedFile = null;
        File tempDownloadingFile = null;
        if (params != null && params.length > 0 && params[0] != null) {
            URL mUrl = params[0];
            Log.i(TAG, "mUrl.getFile()=" + mUrl.getFile());

            // Only the last path segment is kept, e.g. a URL path /files/app-2.apk yields
            // app-2.apk.
            final String fileName = new File(mUrl.getFile()).getName();
            downloadedFile = new File(SDCardUtil.getSDCardPath("/56Zxr/download/"
                    + fileName));
            Log.i(TAG, "下载apk最终路径: " + downloadedFile.getAbsolutePath());
            // An existing final file is returned as is, so onPostExecute installs it without any
            // further network access.
            if (downloadedFile != null && downloadedFile.exists()) {
                // 无需再下载，直接启动安装
                Log.d(TAG, "apk file has downloaded before");
            } else {
                // 不存在，进行正常下载操作
                // 先检查url能否访问
                if (!checkURL(params[0])) {
                    Log.e(TAG, "url can not access.....");
                    downloadedFile = null;
                } else {
                    // The download goes to a ".temp" file and is renamed only once its size
                    // reaches the reported total, so an interrupted run never leaves a file that
                    // the existence check above would install.
                    tempDownloadingFile = new File(
                            SDCardUtil.getSDCardPath("/56Zxr/download/"
                                    + fileName + ".temp"));
                    Log.i(TAG, "下载apk临时路径: "
                            + tempDownloadingFile.getAbsolutePath());
                    try {
                        final URLConnection connection = params[0]
                                .openConnection();
                        connection.setConnectTimeout(10000);
                        // getContentLength gives -1 when the server sends no length; that and zero
                        // end the task with null, because completeness could not be judged.
                        maxLength = connection.getContentLength();

                        if (maxLength <= 0) {
                            Log.e(TAG, "url file lenth error, " + maxLength);
                            return null;
                        }
                        // The two-value form tells onProgressUpdate to set the dialog's total
                        // length rather than a percentage.
                        publishProgress(0, maxLength);

                        // A temp file already at least the full size fetches nothing and falls
                        // through to the rename below.
                        if (tempDownloadingFile.exists()
                                && tempDownloadingFile.length() >= maxLength) {
                            // 文件已经存在，无需下载
                            Log.d(TAG, "file " + tempDownloadingFile.getName()
                                    + " already exits!!");
                        } else if (tempDownloadingFile.exists()
                                && maxLength > tempDownloadingFile.length()) {
                            // 断点下载
                            Log.d(TAG,
                                    "Downdoad from breakpoint : size is = "
                                            + tempDownloadingFile.length()
                                            + ", total is " + maxLength);
                            // Resumed progress starts from the bytes on disk, e.g. 3,000,000 of
                            // 10,000,000 shows 30% before the first new chunk.
                            mProgress = (int) tempDownloadingFile.length();
                            doUpdateDownloadPercent(mProgress, maxLength);

                            // The first connection only supplied the length; a second one is
                            // opened because the Range header must be set before connecting.
                            if (connection instanceof HttpURLConnection) {
                                ((HttpURLConnection) connection).disconnect();
                            }

                            final URLConnection tempConn = mUrl
                                    .openConnection();
                            // Asks the server for everything from the current size onward, e.g.
                            // "bytes=3000000-".
                            tempConn.setRequestProperty("RANGE", "bytes="
                                    + tempDownloadingFile.length() + "-");
                            // Any status other than 206 means the whole file is coming; the temp
                            // file is deleted and progress reset, so copyFromBreakPoint, which
                            // seeks to the file's length, writes from offset 0.
                            if (tempConn instanceof HttpURLConnection
                                    && ((HttpURLConnection) tempConn).getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                                // 服务器未返回部分内容，从头重新下载
                                tempDownloadingFile.delete();
                                mProgress = 0;
                            }

                            final int bytesCopied = copyFromBreakPoint(
                                    tempConn.getInputStream(),
                                    tempDownloadingFile);
                            if (bytesCopied != maxLength && maxLength != -1) {
                                Log.d(TAG, "Download incomplete bytesCopied="
                                        + tempDownloadingFile.length()
                                        + ", length" + maxLength);
                            }
                        } else if (!tempDownloadingFile.exists()) {
                            // 文件不存在, 完整下载
                            // dir不存在时需要新建dir
                            final File destinationParentFile = tempDownloadingFile
                                    .getParentFile();
                            // Parent directories are created only on this branch; on the resume
                            // branch the temp file already exists there.
                            if (destinationParentFile != null
                                    && !destinationParentFile.exists()) {
                                destinationParentFile.mkdirs();
                            }

                            // This stream reports progress from its write method, so the generic
                            // copy loop needs no progress code.
                            mOutputStream = new ProgressReportingOutputStream(
                                    tempDownloadingFile);
                            final int bytesCopied = copy(
                                    connection.getInputStream(), mOutputStream);
                            if (bytesCopied != maxLength && maxLength != -1) {
                                Log.d(TAG, "Download incomplete bytesCopied="
                                        + bytesCopied + ", length" + maxLength);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Covers the exception path; after a normal copy the buffered wrapper has
                        // already closed this stream.
                        if (mOutputStream != null) {
                            try {
                                mOutputStream.close();
                            } catch (IOException e) {
                            }
                        }
                    }

                    // Success is judged by the bytes on disk, not by the copy counts: a cancelled
                    // or failed transfer leaves a short temp file and yields null, and the partial
                    // data stays for a later resume.
                    if (maxLength <= 0 || tempDownloadingFile == null
                            || tempDownloadingFile.length() < maxLength) {
                        downloadedFile = null;
                    } else {
                        // 下载完成，临时文件重命名---->>>目标文件名
                        tempDownloadingFile.renameTo(downloadedFile);
                    }
                }
            }
        }
        return downloadedFile;
    }

    /**
     * Makes a separate request and treats only HTTP 200 as reachable; the connection is
     * disconnected whether or not it succeeded.
     */
    private boolean checkURL(URL url) {
        boolean canAccess = false;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                canAccess = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return canAccess;
    }

    /**
     * Percentage of downloaded over total, dividing by the larger of the two so the result caps at
     * 100; e.g. 2,500,000 of 10,000,000 gives 250,000,000 / 10,000,000 = 25. The long arithmetic
     * keeps downloaded * 100 from overflowing for large files.
     */
    private void doUpdateDownloadPercent(long downloaded, long length) {
        Log.e(TAG, "downloaded=" + downloaded + " length=" + length);
        Log.e(TAG, "downloaded*100=" + downloaded * 100 + " max="
                + Math.max(downloaded, length));

        final int percent = (int) (downloaded * 100 / Math.max(downloaded,
                length));
        // 通过publishProgress更新进度
        publishProgress(percent);
    }

    /**
     * Copies in 8192-byte chunks through buffered wrappers and returns the bytes written. The stop
     * check follows the write, so the chunk just read is kept before breaking. Closing the
     * buffered output in finally also closes the stream underneath.
     */
    private int copy(InputStream input, OutputStream output) {
        final byte[] buffer = new byte[8192];
        final BufferedInputStream in = new BufferedInputStream(input, 8192);
        final BufferedOutputStream out = new BufferedOutputStream(output, 8192);
        int count = 0, n = 0;
        try {
            while ((n = in.read(buffer, 0, 8192)) != -1) {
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
     * Appends to the file by seeking to its current length and reports progress after each chunk.
     * Here the stop check comes before the write, so the last chunk read is dropped; the return
     * value is 0 in every case.
     */
    private int copyFromBreakPoint(InputStream input, File output) {
        final byte[] buffer = new byte[8192];
        RandomAccessFile fos = null;
        try {
            fos = new RandomAccessFile(output, "rw");
            fos.seek(output.length());
            int length = 0;
            // A read of 0 also ends this loop, whereas copy stops only at -1.
            while ((length = input.read(buffer)) > 0) {
                if (!isDownloading || isCancelled()) {
                    Log.e(TAG, "stop downloading .....");
                    break;
                }
                fos.write(buffer, 0, length);

                mProgress += length;
                doUpdateDownloadPercent(mProgress, maxLength);
            }

            // 关闭流
            input.close();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                input.close();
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

    /**
     * FileOutputStream that adds each written byte count to mProgress and publishes the new
     * percentage, so progress follows what reaches disk.
     */
    private final class ProgressReportingOutputStream extends FileOutputStream {

        @SuppressWarnings("unused")
        public ProgressReportingOutputStream(File file)
                throws FileNotFoundException {
            super(file);
        }

        @Override
        public void write(byte[] buffer, int byteOffset, int byteCount)
                throws IOException {
            // Progress is counted only after the write returns; a throwing write leaves mProgress
            // unchanged.
            super.write(buffer, byteOffset, byteCount);

            mProgress += byteCount;
            doUpdateDownloadPercent(mProgress, maxLength);
        }
    }

}
