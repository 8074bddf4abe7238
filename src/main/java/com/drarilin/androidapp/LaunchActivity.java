/*
 * Starts the app: it sets the security certification settings and token, then, when external
 * storage is present, shows a cached welcome image and starts a background query that downloads or
 * removes that image for the next launch. For a logged-in user it also opens a per-user database,
 * syncs ticket data, calls HxUtil.login and fetches pop-up images. A timer then hands over to
 * ADPageActivity, whose login check reads the token filled in here.
 */
package com.drarilin.androidapp;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.UrlManager;
import com.drarilin.androidapp.app.chat.utils.HxUtil;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.garvolio.openx.client.SafetyCertificationConfig;
import com.branedor.lib.localmodel.LRouteTotal;
import com.branedor.lib.rpc.RpcActivity;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.util.FileUtil;
import com.branedor.lib.util.LocationUtil;
import com.branedor.lib.util.PopHintUtil;
import com.branedor.lib.util.SDCardUtil;
import com.branedor.xline.enums.AppType;
import com.branedor.xline.enums.BannerType;
import com.branedor.xline.enums.OsType;
import com.branedor.xline.model.AppBanner;
import com.branedor.xline.service.AppBannerService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Splash screen. It configures request headers and starts background loads, then after three
 * seconds opens the intro pager, which may forward further. Closing it before then opens nothing.
 */
public class LaunchActivity extends RpcActivity {
    private static final String TAG = "LaunchActivity";
    private ImageView imgLaunch;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_launch);

        // 清除所有补丁
        ((App) this.getApplication()).getPatchManager().removeAllPatch();

        // 设置安全认证参数
        SafetyCertificationConfig config = SafetyCertificationConfig.getInstance();
        config.setOsType(OsType.Android.toString());
        config.setAppVersion("v8.4.1");
        config.setDeviceNumber(UIUtil.getDeviceId(this));
        config.setEnvironment(UrlManager.getEnvironment().toString());

        // 启动页面销毁时不取消任务
        setCancelRpcTaskWhenDetroy(false);

        // 设置RpcTaskManager
        this.getRpcTaskManager()
                .enableProgress(false)
                .enableErrToast(false);

        // 加载持久化数据
        ZxrApiUtil.loadCacheClass();

        // 获取屏幕分辨率
        DisplayMetrics metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels; // 屏幕宽度（像素）
        int height = metric.heightPixels; // 屏幕高度（像素）
        Log.i(TAG, "屏幕 width = " + width + " height = " + height + ", density=" + metric.density + ", 10dp=" + App.PX(10));

        // 如果没有token自动取token
        if (TextUtils.isEmpty(SafetyCertificationConfig.getInstance().getUserToken())) {
            SafetyCertificationConfig.getInstance().setUserToken(App.getInstance().getToken());
        }

        // 加载启动图
        imgLaunch = (ImageView) findViewById(R.id.imgLaunch);

        // 有SD卡时进行其他处理
        if (SDCardUtil.isSDCardEnable()) {
            // 加载启动图图片
            String filePath = SDCardUtil.getSDCardPath("/56Zxr/image/welcome.png");
            File file = new File(filePath);
            // The file is read before LaunchImgQueryTask runs, so an image that task downloads
            // only shows on the next launch.
            if (file.exists()) {
                imgLaunch.setImageBitmap(BitmapFactory.decodeFile(filePath));
            }
            loadAdImg();
            // 查询启动页
            getRpcTaskManager().addOperation(new LaunchImgQueryTask()).execute();
        }

        // 如果已登录
        if (UserCache.getUserId() > 0) {
            // 创建数据库
            App.creatDatabase("Logistics_" + UserCache.getUserId() + ".db");
            // 同步运单数据
            App.getSynDataManager().synTicketData(false, null);
            // 登录环信
            String account = UserCache.getUserPhone();
            // The stored phone number is passed as both arguments.
            HxUtil.login(account, account);
            // 下载弹出页面资源
            PopHintUtil.downloadAllPopPic(getApplicationContext());
        }

        // 3秒后跳转到引导页
        timer = new Timer();
        // The timer thread calls startActivity and finish off the main thread. It is cancelled in
        // onDestroy, so it does not fire once this screen was closed.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                startActivity(new Intent(LaunchActivity.this, ADPageActivity.class));
                finish();
            }
        }, 3000);

        //加载地址信息
        this.getRpcTaskManager().addOperation(LRouteTotal.queryProvince(0, LocationUtil.getInstance().getCitySetted().code, null)).execute();
    }

    // 查询启动页
    private static class LaunchImgQueryTask extends RpcInvokeOperation<List<AppBanner>> {
        /**
         * Directory path ending in a slash, so file names are appended directly, as in filePath +
         * "welcome.png".
         */
        private final String filePath;

        public LaunchImgQueryTask() {
            this.setService(AppBannerService.class);
            this.setMethod("queryBannerListByType");
            this.setParams(0, BannerType.StartupPage);

            filePath = SDCardUtil.getSDCardPath("/56Zxr/image/");
        }

        @Override
        public Object onBackgroundTask(Object... params) {
            @SuppressWarnings("unchecked")
            List<AppBanner> list = (List<AppBanner>) super.onBackgroundTask(params);
            // A null or empty result also removes the cached image, so the next launch shows no
            // stored welcome picture.
            if (list == null || list.isEmpty()) {
                deleteImg();
                return list;
            }

            AppBanner launchBean = null;
            // 取到适合本应用的广告对象
            for (AppBanner bean : list) {
                if (bean != null && AppType.Logistics.equals(bean.getAppType())) {
                    launchBean = bean;
                    break;
                }
            }

            if (launchBean != null && !TextUtils.isEmpty(launchBean.getUrl())) {
                // 取到广告对象
                String launchImgUrl = launchBean.getUrl();
                String fileTemp = "welcome.png_temp";

                // 下载启动图
                int result = FileUtil.downFile(launchImgUrl, filePath, fileTemp);

                if ((result == 0) || (result == 1)) {
                    // 下载成功
                    File file = new File(filePath + fileTemp);
                    file.renameTo(new File(filePath + "welcome.png"));
                } else {
                    Log.e("RpcInvokeOperation", "下载出错");
                }

            } else {
                // 无广告备选图
                deleteImg();
            }

            return list;
        }

        // 删除原有的广告图片
        private void deleteImg() {
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath + "welcome.png");
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void doUserLogout() {
    }

    private void loadAdImg() {
        // Copies the bundled banner.png asset to storage on its own thread to keep file I/O off
        // the main thread; an IOException is only printed and the copy is skipped.
        new Thread() {
            @Override
            public void run() {
                try {
                    String path = SDCardUtil.getSDCardPath("/56Zxr/image/banner.png");
                    InputStream is = getAssets().open("banner.png");
                    FileUtil.saveFile(path, is);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
