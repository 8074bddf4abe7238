/*
 * Checks for an app upgrade, shows the upgrade prompt and starts the APK download, all exposed as
 * a bound service. doAppUpgradeCheck runs UpgradeUtil's check and forwards each onUpgradeGet
 * result first to the caller's listener and then, if requested, to showUpgradeDialog. The dialog's
 * positive button calls showApkDownloadDialog, which keeps the current DownloadTask in a field so
 * that a second tap during a download only shows a toast. Clients reach these methods through the
 * ZxrBinder returned from onBind.
 */
package com.branedor.app;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.branedor.lib.R;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.upgrade.DownloadTask;
import com.branedor.lib.upgrade.UpgradeUtil;
import com.branedor.xline.enums.AppType;
import com.branedor.xline.model.AppVersion;

import java.net.MalformedURLException;
import java.net.URL;

public class ZxrService extends Service {
    private final IBinder binder = new ZxrBinder();
    /**
     * Gives a client bound in the same process direct access to this service instance through
     * getService.
     */
    public class ZxrBinder extends Binder {
        public ZxrService getService() {
            return ZxrService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    
    /**
     * Returns without checking when appType is null. In each onUpgradeGet callback the caller's
     * listener is notified before any dialog is shown. A null listener is skipped, and the dialog
     * still appears when showDialogWhenUpgradeExist is true.
     */
    public void doAppUpgradeCheck(final Context context, long userId, AppType appType, final boolean showDialogWhenUpgradeExist, 
            final boolean dialogAsSystemAlertWindow, final int logoIconResId, final UpgradeUtil.OnUpgradeListener listener) {
        if(appType == null) {
            return;
        }
        new UpgradeUtil(context, RpcTaskManager.getInstance(RpcTaskManager.MODE_SINGLE_TASK_END)).setOnUpgradeListener(new UpgradeUtil.OnUpgradeListener() {
            @Override
            public void onUpgradeGet(AppVersion appVersion,boolean needForceUpgrade) {
                if(listener != null) {
                    listener.onUpgradeGet(appVersion,needForceUpgrade);
                }
                if(showDialogWhenUpgradeExist) {
                    showUpgradeDialog(context, appVersion, logoIconResId, needForceUpgrade, dialogAsSystemAlertWindow);
                }
            }
        }).checkUpgrade(userId, appType);
    }
   
    
    /**
     * Holds the most recently created download and is shared across calls, so
     * showApkDownloadDialog can tell whether a download is still running.
     */
    private DownloadTask downloadTask;
    
    @TargetApi(11)
    public void showUpgradeDialog(final Context context, final AppVersion appVersion, final int logoResId, final boolean isForceUpgrade, final boolean dialogAsSystemAlertWindow) {
        // Shows nothing when there is no context to build the dialog with or no version to
        // describe.
        if(context == null || appVersion == null) {
            return;
        }
        
        // Uses the service's base context, so this toast appears even if the passed context is not
        // an activity.
        if(isForceUpgrade) {
            Toast.makeText(getBaseContext(), "您安装的应用版本太低，请升级到最新版本使用", Toast.LENGTH_SHORT).show();
        }
        
        Dialog upgradeDialog;
        // The two branches differ only in that API 11 and later pass the ZxrTheme style to the
        // builder. Labels and actions are the same. For a forced upgrade the negative button exits
        // the whole app through ZxrApp.exit(), and otherwise it just dismisses. The positive
        // button logs analytics event click38 for a forced upgrade or click37 otherwise, then
        // starts the download.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            upgradeDialog = new AlertDialog.Builder(context, R.style.ZxrTheme).setTitle("版本更新提示" + appVersion.getVersion()).setMessage(appVersion.getUpdateInfo())
                    .setNegativeButton(isForceUpgrade ? "取消" : "暂不更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(isForceUpgrade) {
                                ((ZxrApp)getApplication()).exit();
                            }
                        }
                    }).setPositiveButton(isForceUpgrade ? "立即安装" : "抢鲜升级", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MobclickAgent.onEvent(context, isForceUpgrade ? "click38" : "click37");
                            showApkDownloadDialog(context, appVersion, logoResId, isForceUpgrade);
                        }
                    }).create();
        }else {
            upgradeDialog = new AlertDialog.Builder(context).setTitle("版本更新提示" + appVersion.getVersion()).setMessage(appVersion.getUpdateInfo())
                    .setNegativeButton(isForceUpgrade ? "取消" : "暂不更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(isForceUpgrade) {
                                ((ZxrApp)getApplication()).exit();
                            }
                        }
                    }).setPositiveButton(isForceUpgrade ? "立即安装" : "抢鲜升级", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MobclickAgent.onEvent(context, isForceUpgrade ? "click38" : "click37");
                            showApkDownloadDialog(context, appVersion, logoResId, isForceUpgrade);
                        }
                    }).create();
        }
        
        //判断是否是强制版本更新
        upgradeDialog.setCancelable(!isForceUpgrade);

        // The window type has to be set before show(). TYPE_SYSTEM_ALERT lets the dialog appear
        // above other windows even when the context is not an activity.
        if(dialogAsSystemAlertWindow){//作为系统警告框，优先极别
            upgradeDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        
        upgradeDialog.show();
    }
    

    public void showApkDownloadDialog(final Context context, final AppVersion apkVersion, final int noticeIconResId,final boolean isForceUpgrade) {
        // A new download may start when there is no earlier task, when the earlier task was
        // cancelled, or when it is no longer downloading. Only a live, downloading task blocks the
        // call.
        if(downloadTask != null && !downloadTask.isCancelled()){
            if(downloadTask.isDownloading()){
                Toast.makeText(this, "正在下载，请稍候", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Only a non-empty URL ending in ".apk" starts a download, and any other value silently
        // does nothing. A malformed URL is only printed.
        if(!TextUtils.isEmpty(apkVersion.getApkUrl()) && apkVersion.getApkUrl().endsWith(".apk")) {
            try {
                downloadTask = new DownloadTask(((ZxrApp)getApplication()), context, isForceUpgrade, noticeIconResId);
                downloadTask.execute(new URL(apkVersion.getApkUrl()));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }
}
