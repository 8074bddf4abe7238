/*
 * Decides whether the installed app needs an upgrade by comparing its own versionCode with the
 * latest version the server reports for a user and app type. checkUpgrade queues an RPC call to
 * AppVersionService, and a successful result goes to onAppVersionGet. onAppVersionGet then tells
 * the registered listener whether to upgrade and whether the upgrade is forced. The listener must
 * be set before the result arrives, because without one the result is dropped.
 */
package com.branedor.lib.upgrade;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.enums.AppType;
import com.branedor.xline.model.AppVersion;
import com.branedor.xline.service.AppVersionService;

public class UpgradeUtil {

    private int versionCode;

    private final RpcTaskManager rpcTaskManager;

    private OnUpgradeListener onUpgradeListener;

    /**
     * Reads the running package's versionCode; if the lookup fails it stays 0, and checkUpgrade
     * does nothing until setVersionCode supplies a positive value.
     */
    public UpgradeUtil(Context c, RpcTaskManager rpcTaskManager) {
        this.rpcTaskManager = rpcTaskManager;
        PackageManager pm = c.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(c.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public UpgradeUtil setOnUpgradeListener(
            OnUpgradeListener onUpgradeListener) {
        this.onUpgradeListener = onUpgradeListener;
        return this;
    }

    /**
     * 手动设置用于比较的versionCode
     */
    public void setVersionCode(final int versionCode) {
        this.versionCode = versionCode;
    }

    public void checkUpgrade(long userId, final AppType appType) {
        // No request is sent while versionCode is zero or negative.
        if (versionCode > 0) {
            rpcTaskManager
                    .addOperation(
                            new RpcInvokeOperation<AppVersion>()
                                    .setService(AppVersionService.class)
                                    .setMethod("queryUserApkLastVersion")
                                    .setParams(userId, appType)
                                    .setCallback(
                                            new UICallBack<AppVersion>() {

                                                @Override
                                                public void onTaskSucceed(
                                                        AppVersion result) {
                                                    onAppVersionGet(result,
                                                            appType);
                                                }

                                            })).execute();
        }
    }

    public void onAppVersionGet(AppVersion appVersion, final AppType appType) {
        if (onUpgradeListener != null) {
            // Null means no upgrade: something is missing, the product type differs, or the
            // installed code is at or above the server's, e.g. 15 installed against versionNo 15.
            if (appVersion == null || appType == null
                    || appVersion.getProductType() == null
                    || !appVersion.getProductType().equals(appType)
                    || versionCode <= 0 || versionCode >= appVersion.getVersionNo()) {
                onUpgradeListener.onUpgradeGet(null, false);
            } else {
                // The upgrade is forced when the installed code is below the last forced version:
                // installed 12, versionNo 15, last forced 13 gives true; last forced 12 or null
                // gives false.
                if (appVersion.getLastForceUpdateVersionCode() != null
                        && versionCode < appVersion.getLastForceUpdateVersionCode()) {
                    onUpgradeListener.onUpgradeGet(appVersion, true);
                } else {
                    onUpgradeListener.onUpgradeGet(appVersion, false);
                }
            }
        }
    }

    public static interface OnUpgradeListener {

        /**
         * @param appVersion null表示无需升级，反之则升级
         * @param isForce 是否强制升级
         */
        public void onUpgradeGet(AppVersion appVersion, boolean isForce);
    }
}
