/*
 * Checks a remote service for a newer app version and drives the download and install of its
 * package. checkUpgrade asks the version service and compares the reply with a fixed current
 * version number; on Wi-Fi it starts a silent download at once. checkUpgradeDialog builds on it to
 * show either a native dialog or a web-page dialog whose script calls back through DownloadJsObj.
 * Every download path goes through downloadFile, which keeps one shared DownloadTask and reuses it
 * while it is still running, so a following setSilentDownload or listener change applies to
 * whichever task is current. Installing opens the system installer on the file at the path that
 * this class and DownloadTask both derive from the URL.
 */
package com.drarilin.androidapp.Upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.UrlManager;
import com.drarilin.androidapp.cache.UserCache;
import com.branedor.app.bluepage.PhotoViewPagerActivity;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.MyDownloadDialog;
import com.branedor.lib.util.AbViewUtil;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.SDCardUtil;
import com.branedor.xline.enums.AppType;
import com.branedor.xline.model.AppVersion;
import com.branedor.xline.service.AppVersionService;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * 应用升级管理
 */
public class UpgradeManager {
    public static final String TAG = "UpgradeManager";

    /**
     * volatile makes the double-checked locking in getInstance work: a thread that sees a non-null
     * value also sees a fully built instance.
     */
    private static volatile UpgradeManager sInst = null;

    public static UpgradeManager getInstance() {
        // The local copy reads the volatile field once on the fast path; the second read inside
        // the lock stops two threads that both saw null from building two instances.
        UpgradeManager inst = sInst;
        if (inst == null) {
            synchronized (UpgradeManager.class) {
                inst = sInst;
                if (inst == null) {
                    inst = new UpgradeManager();
                    sInst = inst;
                }
            }
        }
        return inst;
    }

    /**
     * 检查是否有新版本
     * 
     * @param onUpgradeListener
     *            结果监听者
     */
    public void checkUpgrade(final Context context,
            final OnUpgradeListener onUpgradeListener) {
        // The request carries the cached user id, the Logistics app type and the current
        // environment name. Only onTaskSucceed is overridden, so this code never calls the
        // listener when the request fails.
        RpcTaskManager.getInstance(RpcTaskManager.MODE_SINGLE_TASK_BLOCK).addOperation(
                new RpcInvokeOperation<AppVersion>()
                        .setService(AppVersionService.class)
                        .setMethod("searchUserApkLastVersion")
                        .setParams(UserCache.getUserId(), AppType.Logistics,
                                UrlManager.getEnvironment().toString())
                        .setCallback(new UICallBack<AppVersion>() {
                            public void onTaskSucceed(AppVersion result) {
                                if (onUpgradeListener != null) {
                                    // hasUpdate rejects a null result, so result is non-null
                                    // inside the update branch.
                                    boolean isUpdate = hasUpdate(result);
                                    if(isUpdate){
                                        // 判断强制更新
                                        boolean isForce = isForceUpdate(result);
                                        // setSilentDownload comes after downloadFile, which has
                                        // already started a task or kept the running one, so it
                                        // changes the mode of whichever task is current.
                                        if (isWifiNetwork(context)) {
                                            // 静默下载
                                            downloadFile(context,
                                                    result.getApkUrl());
                                            downloadTask.setSilentDownload(true);
                                        }
                                        onUpgradeListener.onUpgrade(result, isForce);
                                    }else{
                                        // A null version tells the listener no upgrade is
                                        // available.
                                        onUpgradeListener.onUpgrade(null, false);
                                    }
                                }
                            }
                        })).execute();
    }
    
    /**
     * 检查是否有新版本，有则显示提示对话框
     */
    public void checkUpgradeDialog(final Context context) {
        checkUpgrade(context, new OnUpgradeListener() {
            public void onUpgrade(AppVersion appVersion, boolean needForceUpgrade) {
                if (appVersion != null) {
                    // Only the final file is checked, so a partial .temp file still counts as not
                    // downloaded.
                    boolean isDownload = isApkFileExist(appVersion.getApkUrl());
                    // 显示新版本提示对话框
                    if (context instanceof Activity && ((Activity) context).isFinishing()) {
                        return;
                    }
                    // A non-empty upgrade page URL selects the web dialog; otherwise the native
                    // one shows the plain update text.
                    if(!TextUtils.isEmpty(appVersion.getUpgradeHtmlUrl())){
                        updateH5Dialog(context, appVersion, needForceUpgrade, isDownload);
                    }else{
                        updateDialog(context, appVersion, needForceUpgrade, isDownload);
                    }
                }
            }
        });
    }

    /**
     * 点击更新按钮下载APK文件
     * 
     * @param context
     *            ctx
     * @param apkUrl
     *            应用更新包下载地址
     */
    public void downloadApk(Context context, String apkUrl) {
        downloadFile(context, apkUrl);
        // Applied after the task starts, so a download already running silently becomes visible
        // and gets its notification.
        downloadTask.setSilentDownload(false);
    }

    private void installApk(Context context, File file) {
        // Only an existing file ending in ".apk" is handed to the installer. A missing installer
        // activity is ignored, while a missing file shows a toast.
        if (file.exists()) {// 查找文件，并且是apk类型的
            // 1.文件是否存在
            // 2.文件类型是否正确
            if (file.getName().endsWith(".apk")) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setDataAndType(Uri.fromFile(file),
                        "application/vnd.android.package-archive");
                try {
                    context.startActivity(i);
                } catch (ActivityNotFoundException e) {
                    // Ignore
                }
            }
        } else {
            App.showToast("找不到文件");
        }
    }

    private void updateH5Dialog(final Context context,
            final AppVersion appVersion, final boolean isForce,
            final boolean isDownload) {
        View view = View.inflate(context, R.layout.app_update_layout2, null);
        AbViewUtil.scaleContentView((ViewGroup) view);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        // The window's content is replaced after show(). With cancelling off, only the page script
        // or a button can dismiss the dialog.
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(view);

        WebView webView = (WebView) view.findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        settings.setJavaScriptEnabled(true);
        // Caching is off, so each dialog loads the current upgrade page.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setBuiltInZoomControls(true);
        settings.setDefaultTextEncodingName("utf-8");

        File apkFile = getApkFilePath(appVersion.getApkUrl());
        // The path is null when external storage is unavailable or the URL is malformed; the page
        // uses it through nowInstall.
        DownloadJsObj obj = new DownloadJsObj(dialog,apkFile != null ? apkFile.getAbsolutePath() : null,appVersion.getApkUrl(),isDownload,isForce);
        // Page script reaches obj as jsAppObj and can call only its @JavascriptInterface methods.
        webView.addJavascriptInterface(obj,"jsAppObj");

        String url = appVersion.getUpgradeHtmlUrl();
        webView.loadUrl(url);
    }
    
    private void updateDialog(final Context context,
            final AppVersion appVersion, final boolean isForce,
            final boolean isDownload) {
        View view = View.inflate(context, R.layout.app_update_layout, null);
        AbViewUtil.scaleContentView((ViewGroup) view);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(view);

        Button btnInstall = (Button) view.findViewById(R.id.btn_install);
        Button btnClose = (Button) view.findViewById(R.id.btn_close);
        // With the close button hidden and cancelling off, neither button path below dismisses a
        // forced dialog.
        if (isForce) {
            // 强制升级
            btnClose.setVisibility(View.GONE);
        }
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        // When the package is not on disk yet, the title and button switch to download wording;
        // otherwise the layout's own wording stays.
        if(!isDownload){
            tvTitle.setText("有最新的安装包，立即下载体验吧");
            btnInstall.setText("立即下载");
        }

        tvContent.setText(appVersion.getUpdateInfo());
        btnInstall.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 按钮按下 安装或下载
                if (isDownload) {
                    if (!isForce) {
                        dialog.dismiss();
                    }
                    // 安卓系统安装APK
                    installApk(
                            dialog.getContext(),
                            new File(getApkFilePath(appVersion.getApkUrl())
                                    .getAbsolutePath()));
                } else {
                    // 下载
                    downloadFile(context, appVersion.getApkUrl());
                    // The listener is attached after execute() has already run onPreExecute, so
                    // its preDownload is not called. The progress dialog first appears on the next
                    // progress update.
                    downloadTask.setSilentDownload(false);
                    if (isForce) {
                        // 强制升级
                        downloadTask
                                .setOnDownloadListener(new ForceApkDownloadListener(
                                        context));
                    } else {
                        dialog.dismiss();
                    }
                }
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 按钮按下 忽略这次版本更新
                dialog.dismiss();
            }
        });
    }

    private boolean isWifiNetwork(Context context) {
        boolean isWifi = false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // Only an active network of Wi-Fi type counts; no active network gives false.
            NetworkInfo networkinfo = cm.getActiveNetworkInfo();
            if (networkinfo != null
                    && (networkinfo.getType() == ConnectivityManager.TYPE_WIFI)) {
                isWifi = true;
            }
        }
        return isWifi;
    }

    /** 判读apk文件是否存在 */
    private boolean isApkFileExist(String apkUrl) {
        boolean flag = false;
        // Without external storage the file is reported missing.
        if (SDCardUtil.isSDCardEnable()) {
            File file = getApkFilePath(apkUrl);
            if (file != null) {
                flag = file.exists();
            }
        }
        return flag;
    }

    private File getApkFilePath(String apkUrl) {
        File file = null;
        if (SDCardUtil.isSDCardEnable()) {
            try {
                // Uses the same naming as DownloadTask.doInBackground, so both point at the same
                // file; a malformed URL returns null.
                String fileName = new File(new URL(apkUrl).getFile()).getName();
                file = new File(
                        SDCardUtil.getSDCardPath(DownloadTask.DOWNLOAD_PATH
                                + fileName));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Shared by every download entry point and replaced only when the previous task is cancelled
     * or no longer downloading.
     */
    private DownloadTask downloadTask = null;

    /**
     * 避免重复下载
     */
    private void downloadFile(Context context, String apkUrl) {
        // A task counts as running only while it is not cancelled and isDownloading is set;
        // DownloadTask clears that flag on finish or cancel. A finished task is replaced by a new
        // one, since an AsyncTask can execute only once.
        if (downloadTask != null && !downloadTask.isCancelled()
                && downloadTask.isDownloading()) {
            // 正在执行任务
            Log.d(TAG, "正在下载...");
        } else {
            try {
                // 新任务
                downloadTask = new DownloadTask(context);
                downloadTask.execute(new URL(apkUrl));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }

    private class ForceApkDownloadListener implements OnDownloadListener {
        /**
         * Built lazily on first use and reused for the whole download.
         */
        private MyDownloadDialog downloadDialog;
        private Context context;

        public ForceApkDownloadListener(Context context) {
            this.context = context;
        }

        public void preDownload() {
            getDownloadDialog();
        }

        /**
         * current is 0 on the first call, which carries the byte total, and a 0–100 percentage
         * afterwards; total is the byte length on every call.
         */
        public void downloadProgress(int current, int total) {
            getDownloadDialog().setFileLenth(total);
            getDownloadDialog().setDownloadProgress(current);
        }

        public void downloadFinish(File file) {
            // Finishing and cancelling both close the progress dialog; installation is left to
            // DownloadTask.onPostExecute.
            downloadCancel();
        }

        public void downloadCancel() {
            // getDownloadDialog shows the dialog before returning it, so if no progress arrived
            // this builds and shows one, then dismisses it at once.
            MyDownloadDialog dialog = getDownloadDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        private MyDownloadDialog getDownloadDialog() {
            if (downloadDialog == null) {
                downloadDialog = new MyDownloadDialog(context);
                downloadDialog.setTitle("软件下载进度");
                downloadDialog.setNegativeButton(null, null);
                downloadDialog.setPositiveButton(null, null);
                // Neither touching outside nor pressing back closes the dialog; downloadCancel
                // dismisses it.
                downloadDialog.setCanceledOnTouchOutside(false);
                downloadDialog.setCancelable(false);
            }
            // show() runs on every call, which keeps the dialog visible through each progress
            // update.
            downloadDialog.show();
            return downloadDialog;
        }
    }
    
    /** 判断是否是强制更新 */
    private boolean isForceUpdate(AppVersion appVersion) {
        boolean flag = false;
        // A forced upgrade needs both a newer version and a non-null force version code above the
        // current one.
        if (hasUpdate(appVersion)) {
            if (appVersion.getLastForceUpdateVersionCode() != null) {
                // 841为当前版本号
                flag = 841L < appVersion.getLastForceUpdateVersionCode();
            }
        }
        return flag;
    }
    
    /** 判断 是否有新版本 */
    private boolean hasUpdate(AppVersion result) {
        boolean flag = false;
        if (result != null) {
            // 841为当前版本号
            flag = 841 < LongUtil
                    .zeroIfNull(result.getVersionNo());
        }
        return flag;
    }
    /**
     * Exposed to the upgrade page's script; each instance is bound to one dialog and to the file
     * path and flags computed when that dialog was built.
     */
    public class DownloadJsObj {
        private AlertDialog dialog = null;
        private String apkFilePath = null;
        private String downloadUrl;
        private boolean isDownload = false;
        private boolean isForce = false;
        public DownloadJsObj(AlertDialog dialog, String apkFilePath,String downloadUrl, boolean isDownload, boolean isForce){
            this.dialog =dialog;
            this.isDownload =isDownload;
            this.isForce =isForce;
            this.apkFilePath=apkFilePath;
            this.downloadUrl = downloadUrl;
        }

        @JavascriptInterface
        public void appDialogFullImg(String imgs){
            if(!TextUtils.isEmpty(imgs)){
                Context context = dialog.getContext();
                // Image URLs arrive as one comma-separated string, e.g. "a.jpg,b.jpg" gives a
                // two-item list; split drops only trailing empty pieces.
                String[] as = imgs.split(",");
                ArrayList<String> list = new ArrayList<String>();
                for (String string : as) {
                    list.add(string);
                }
                Intent intent = new Intent(context,PhotoViewPagerActivity.class);
                intent.putExtra("image_url_list",list);
                //在Application Context中开启Activity一定要添加上这个flag
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

        @JavascriptInterface
        public void closeDialog(){
            dialog.dismiss();
        }

        @JavascriptInterface
        public boolean isDownload(){
            return isDownload;
        }

        @JavascriptInterface
        public boolean isForce(){
            return isForce;
        }

        @JavascriptInterface
        public void downLoadApp(){
            // Mirrors the native download button: start or reuse the task and make it visible. For
            // a forced upgrade it attaches the progress dialog; otherwise it dismisses the dialog.
            downloadFile(dialog.getContext(),downloadUrl);
            downloadTask.setSilentDownload(false);
            if (isForce()) {
                // 强制升级
                downloadTask
                        .setOnDownloadListener(new ForceApkDownloadListener(
                                dialog.getContext()));
            } else {
                dialog.dismiss();
            }
        }

        @JavascriptInterface
        public void nowInstall(){
            // Like the native install button, this leaves the dialog open for a forced upgrade;
            // apkFilePath was fixed when the dialog was built.
            if (!isForce) {
                dialog.dismiss();
            }
            // 安卓系统安装APK
            installApk(
                    dialog.getContext(),
                    new File(apkFilePath));
        }
    }
}
