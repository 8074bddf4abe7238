/*
 * Reads package data through the PackageManager of the Activity passed to the constructor, and
 * uses that Activity to start other apps' activities. The version queries read the fixed package
 * name in pName, while getActivities uses the running context's own package name. findPlugins,
 * isAppInstalled and checkPackage inspect other installed packages. checkPackage hands off to
 * startThirdApp only when the installed version name matches the expected one.
 */
package com.bradeno.mfsp.other.help;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.Toast;

import com.bradeno.mfsp.other.vo.AppUpdateInfoVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p/>
 * 应用包信息Helper
 *
 */
@SuppressWarnings("deprecation")
public class AppInfoHelper {
    private Activity mContext = null;
    /**
     * Fixed package name that the version queries read and that findPlugins leaves out of its
     * results.
     */
    private final String pName = "com.bradeno.mfsp";

    public AppInfoHelper(Activity context) {
        this.mContext = context;
    }

    /**
     * 获取应用包版本号
     *
     * @return
     */
    public int getVersionCode() {
        // Stays 0 when the package is not found, because the exception is swallowed.
        int versionCode = 0;
        try {
            PackageInfo pinfo = mContext.getPackageManager().getPackageInfo(
                    pName, PackageManager.GET_CONFIGURATIONS);
            versionCode = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * 获取应用包版本名称
     *
     * @return
     */
    public String getVersionName() {
        // Stays null when the package is not found, because the exception is swallowed.
        String versionName = null;
        try {
            PackageInfo pinfo = mContext.getPackageManager().getPackageInfo(
                    pName, PackageManager.GET_CONFIGURATIONS);
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * 获取应用所有Activity
     *
     * @return
     */
    public ArrayList<ActivityInfo> getActivities() {
        ArrayList<ActivityInfo> result = new ArrayList<ActivityInfo>();
        // Only activities in the running app's own package whose intent filters accept ACTION_MAIN
        // are returned.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.setPackage(mContext.getPackageName());
        List<ResolveInfo> list = mContext.getPackageManager()
                .queryIntentActivities(intent, 0);
        for (ResolveInfo info : list) {
            result.add(info.activityInfo);
        }
        return result;
    }


    /**
     * 查找所有的插件应用
     *
     * @return
     */
    public List<PackageInfo> findPlugins() {
        List<PackageInfo> plugins = new ArrayList<PackageInfo>();

        PackageManager pm = mContext.getPackageManager();
        // GET_UNINSTALLED_PACKAGES also reports packages that were removed but kept their data.
        List<PackageInfo> pkgs = pm
                .getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (PackageInfo pkg : pkgs) {
            // A plugin is any package whose name starts with "com.bradeno." other than pName
            // itself; for example "com.bradeno.pay" is kept and "com.bradeno.mfsp" is not.
            if (pkg.applicationInfo.packageName.indexOf("com.bradeno.") == 0
                    && !pName.equals(pkg.applicationInfo.packageName)) {
                plugins.add(pkg);
            }
        }

        return plugins;
    }

    /**
     * Scans every installed package using the given context rather than mContext. It returns false
     * when the list is null or when no name equals packageName exactly.
     */
    public boolean isAppInstalled(Context context, String packageName) {
        List<PackageInfo> mPackageInfo = context.getPackageManager()
                .getInstalledPackages(0);
        boolean flag = false;
        if (mPackageInfo != null) {
            for (int i = 0; i < mPackageInfo.size(); i++) {
                String tempName = mPackageInfo.get(i).packageName;
                if (tempName != null && tempName.equals(packageName)) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    public void startThirdApp(String clsPack, String clsName, HashMap<String, String> map) {
        try {
            Intent intent = new Intent();
            // The class name is clsPack with clsName appended directly, so "com.x" and ".Main"
            // give "com.x.Main".
            ComponentName cn = new ComponentName(clsPack, clsPack + clsName);
            // Each map entry becomes a String extra; a null map throws inside the try and ends in
            // the Toast below.
            for (Map.Entry<String, String> entry : map.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
            intent.setComponent(cn);
            // Request code 101 is what the calling Activity's onActivityResult receives.
            this.mContext.startActivityForResult(intent, 101);
        } catch (Exception e) {
            // Any failure, such as no matching activity, shows a short Toast asking the user to
            // check that the app is installed.
            Toast.makeText(this.mContext, "请检查应用是否安装！", Toast.LENGTH_SHORT).show();
        }
    }

    public void checkPackage(AppUpdateInfoVO app, HashMap<String, String> map) {
        try {
            PackageInfo pinfo = mContext.getPackageManager().getPackageInfo(
                    app.getPacketName(), PackageManager.GET_CONFIGURATIONS);
            // Launches only when the installed versionName equals the expected last version. A
            // different version, or an uninstalled package whose exception is swallowed, does
            // nothing.
            if (app.getLastVersion().equals(pinfo.versionName)) {
                this.startThirdApp(app.getPacketName(), app.getFirstActivityName(), map);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
    }
}
