/*
 * Base activity that places each subclass's layout inside a shared parent frame, shows a floating
 * customer-service/help overlay, and turns RPC callbacks into UI: a loading dialog, notice
 * messages, and reactions to server codes. The constructor registers the activity as the
 * RpcInterface of an RpcTaskManager, so task progress and messages come back through showProgress,
 * hideProgress and showRpcMsg. onCreate must run before any setContentView overload because it
 * assigns the parent frame. onResume rechecks the float permission, logs out when no user detail
 * is loaded, and otherwise refreshes the network and account-expiry notices. Subclasses customise
 * it through getNoticeArea, isDisPlayHelp and helpOL.
 */
package com.branedor.lib.rpc;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.devspark.appmsg.AppMsg;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.garvolio.openx.client.SafetyCertificationConfig;
import com.umeng.analytics.MobclickAgent;
import com.branedor.app.ZxrApp;
import com.branedor.lib.R;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.lib.ui.dialog.ZxrLoadingDialog;
import com.branedor.lib.util.AbViewUtil;
import com.branedor.lib.util.FloatViewUnit;
import com.branedor.lib.util.NetworkStatusUtil;
import com.branedor.lib.util.PopHintUtil;
import com.branedor.lib.util.SDCardUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.lib.xml.RpcUserPermitManager;
import com.branedor.xline.model.ImUser;
import com.branedor.xline.model.UserDetail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RpcActivity extends FragmentActivity implements RpcInterface {

    private static final String TAG = "RpcActivity";

    /**
     * Replaced by setRpcTaskMode, which first cancels every task of the manager it replaces.
     */
    private RpcTaskManager rpcTaskManager;
    private ViewGroup flFloat;
    private ZxrLoadingDialog rpcProgressDialog;
    private Dialog deviceKickOutDialog;
    private View contentView;
    /**
     * Defaults to true; while true, onDestroy cancels every pending RPC task.
     */
    private boolean cancelRpcTaskWhenDetroy;
    /**
     * Container from parent_layout; every setContentView overload adds into it, so it must be set
     * by onCreate first.
     */
    private FrameLayout flParent = null;
    public static final String INTENT_SCREENSHOT = "screenshot";

    /**
     * app实例对象
     */
    protected ZxrApp app;

    public RpcActivity() {
        super();
        // Obtained in the constructor so the manager exists before onCreate and before any
        // subclass starts a task.
        rpcTaskManager = RpcTaskManager.getInstance(RpcTaskManager.MODE_MULTI_TASK).setRpcTaskInterface(this);
        cancelRpcTaskWhenDetroy = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The super call installs the shared parent layout; this class's own setContentView adds
        // views into flParent instead of replacing the whole content.
        super.setContentView(R.layout.parent_layout);
        flParent = (FrameLayout) findViewById(R.id.flParent);
        flFloat = (ViewGroup) findViewById(R.id.fl_float);
        AbViewUtil.scaleContentView(flFloat);
        // app stays null when the Application is not a ZxrApp, which is why later uses of app
        // check for null.
        if (getApplication() instanceof ZxrApp) {
            app = (ZxrApp) getApplication();
            app.addActivity(this);
        }

    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // 形式为 包名.类名
        String pageClass = getClass().getPackage().getName() + "." + getClass().getSimpleName();

        Log.d(TAG, "当前的act :" + pageClass + "-------");
        Long zxrId = ZxrApp.getInstance().getZxrUserId();
        // Page hints are shown only once a positive user id exists, that is, after login.
        if (zxrId != null && zxrId > 0) {
            PopHintUtil.showPopHint(this, pageClass);
        }
    }
    /**
     * 机器人与人工客服浮标
     */
    private void addFloatView() {
        if (flFloat != null) {
            flFloat.setVisibility(View.VISIBLE);
        }
        // Each call builds a new FloatViewUnit over flFloat; the help flag is passed only when
        // isDisPlayHelp returns true.
        FloatViewUnit shadowViewUnit = new FloatViewUnit(RpcActivity.this, flFloat);
        if(isDisPlayHelp()){
            shadowViewUnit.isDisPlayHelpOL(isDisPlayHelp());
        }
        shadowViewUnit.setOnFloatFunctionListener(new FloatViewUnit.OnFloatFunctionListener() {
            @Override
            public void customerService(Bitmap bitmap) {
                ImUser customerService = ZxrApp.getInstance().getCustomerService();
                // A missing customer-service user gives a toast; a null bitmap skips the chat
                // silently.
                if (customerService == null) {
                    ZxrApp.showToast("获取客服信息失败");
                }
                if (customerService != null && bitmap != null) {
                    try {
                        // path is null when saving failed, and the chat screen still receives it
                        // as the screenshot extra.
                        String path = saveBitmap(bitmap);
                        // 使用反射避免引用外部包,强依赖ZxrChatActivity
                        Class cls = Class.forName("com.drarilin.androidapp.ui.chat.ZxrChatActivity");
                        Intent intent = new Intent(RpcActivity.this, cls);
                        intent.putExtra("chatType", 1);
                        intent.putExtra("userId", customerService.getUserName());
                        intent.putExtra(INTENT_SCREENSHOT, path);
                        startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void help() {
                RpcActivity.this.helpOL();
            }
        });
    }

    /**
     * 是否显示帮助浮标
     */
    public boolean isDisPlayHelp() {
        // Returns false by default; subclasses return true to show the help float.
        return false;
    }

    /**
     * Empty default run when the help float is tapped; subclasses override it.
     */
    public void helpOL() {
    }
    /**
     * 设置浮动按钮是否可见
     *
     * @param visibility
     */
    public void setFloatVisibility(int visibility) {
        // VISIBLE goes through addFloatView, which builds a fresh float unit; any other value
        // hides the container and resets the stored float position.
        if (flFloat != null) {
            if (visibility == View.VISIBLE) {
                addFloatView();
            } else {
                flFloat.setVisibility(visibility);
                FloatViewUnit.initLocation();
            }
        }

    }
    /**
     * Compresses the bitmap to PNG in memory, decodes it back and writes it as a PNG file under
     * external storage at /crash/photo/<current millis>.png. It returns null when the input is
     * null, compression fails, external storage is unavailable or an IOException occurs.
     */
    private String saveBitmap(Bitmap screenCut) {
        String logoImagePath = null;
        boolean compressed;
        ByteArrayOutputStream logoImage;
        byte[] logoBuf;
        Bitmap decoded;
        if (null != screenCut) {
            try {
                logoImage = new ByteArrayOutputStream();
                compressed = screenCut.compress(Bitmap.CompressFormat.PNG, 60, logoImage);
                if (compressed) {
                    logoBuf = logoImage.toByteArray();
                    decoded = BitmapFactory.decodeByteArray(logoBuf, 0, logoBuf.length);
                    if (SDCardUtil.isSDCardEnable()) {
                        File file = Environment.getExternalStorageDirectory();
                        logoImagePath = file.getAbsolutePath() + "/crash/photo/"
                                    + System.currentTimeMillis() + ".png";
                        File f = new File(logoImagePath);
                        File parent = new File(f.getParent());
                        if (!parent.exists()) {
                            // Missing folders of the target path are created before the file is
                            // written.
                            parent.mkdirs();
                        }
                        f.createNewFile();
                        FileOutputStream fOut = new FileOutputStream(f);
                        decoded.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                        fOut.flush();
                        fOut.close();
                        decoded.recycle();
                    }
                }
            } catch (IOException e) {
                // Any I/O failure yields a null path rather than a partial one.
                logoImagePath = null;
            }
        }
        return logoImagePath;
    }
    @Override
    protected void onResume() {
        super.onResume();

        if (ZxrApp.getInstance().isAuthorityFloat()) {
            // The float shows only when the app grants the float authority and the
            // "isCustomerService" preference, default true, is set.
            boolean isShow = getSharedPreferences("zxrConfig", MODE_PRIVATE).getBoolean("isCustomerService", true);
            if (isShow) {
                addFloatView();
            } else {
                setFloatVisibility(View.GONE);
                FloatViewUnit.initLocation();
            }
        } else {
            // 没有权限则gone浮动图标
            setFloatVisibility(View.GONE);
            FloatViewUnit.initLocation();  // 清除浮标位置
        }

        // 如果用户资料没有加载则注销登录
        if (ZxrApp.getInstance().getUserDetail() == null) {
            // Without loaded user details the user is logged out and the notice checks below are
            // skipped.
            doUserLogout();
        } else {
            String userid = SafetyCertificationConfig.getInstance().getUserToken();
            // An empty token in SafetyCertificationConfig is refilled from the app's token so
            // later RPC calls carry it.
            if (TextUtils.isEmpty(userid) && app != null) {
                userid = app.getToken();
                SafetyCertificationConfig.getInstance().setUserToken(userid);
            }
            MobclickAgent.onResume(this);
            MobclickAgent.onPageStart(this.getClass().getName());
            if (!TextUtils.isEmpty(userid) && app != null) {
                noticeNetworkConnectionChange(NetworkStatusUtil.isNetworkConnected(this));
                // A pending expiry warning is cached under "user_expired_" plus the user id; it is
                // shown on each resume until the close icon removes it.
                String msg = ZxrApp.getInstance().getCache().getAsString("user_expired_" + app.getZxrUserId());
                if (!TextUtils.isEmpty(msg)) {
                    showRpcMsg(RpcConstant.CODE_EXPIRED_COMPANY_USER_WARN, msg);

                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
        if (app != null) {
            app.removeActivity(this);
        }
        // Set before super.onDestroy so isActivityDestroyed reports true on API levels below 17.
        isDestoryed = true;
        super.onDestroy();
        if (cancelRpcTaskWhenDetroy) {
            // Skipped when setCancelRpcTaskWhenDetroy(false) was called, letting tasks outlive the
            // activity.
            rpcTaskManager.cancelAll();
        }
        // Drops any messages still queued or shown for this activity.
        AppMsg.cancelAll(this);
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a root, so the layout root's layout_ attributes are ignored and it is
        // added to flParent with default parameters.
        contentView = getLayoutInflater().inflate(layoutResID, null, false);
        flParent.addView(contentView);
    }

    /**
     * Inflates and scales the layout but does not attach it; the caller must pass the result to
     * setContentView(View).
     */
    public View setScaleContentView(int layoutResID) {
        contentView = getLayoutInflater().inflate(layoutResID, null, false);
        if (contentView instanceof ViewGroup) {
            AbViewUtil.scaleContentView((ViewGroup) contentView);
        } else {
            AbViewUtil.scaleView(contentView);
        }
        return contentView;
    }

    @Override
    public void setContentView(View view) {
        contentView = view;
        flParent.addView(contentView);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentView = view;
        flParent.addView(contentView, params);
    }

    @Override
    public void startActivity(Intent intent) {
        // Passes straight through, unlike startActivityForResult, which checks permission.
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // When the intent is not permitted the call is dropped silently and no result will arrive.
        if (RpcUserPermitManager.getInstance().isComponetIntentPermitted(this, intent)) {
            super.startActivityForResult(intent, requestCode);
        }
    }

    public void noticeNetworkConnectionChange(boolean connected) {
        // Reconnection clears every message of this activity, not only the network warning.
        if (connected) {
            AppMsg.cancelAll(this);
        } else {
            AppMsg appMsg = AppMsg.makeText(this, "亲，您的网络连接不可用，请检查！", new AppMsg.Style(AppMsg.LENGTH_STICKY, R.color.alert),
                    R.layout.app_msg);
            // Maximum priority so this warning outranks the priority-0 messages used elsewhere.
            appMsg.setPriority(Integer.MAX_VALUE);
            appMsg.setParent(getNoticeArea());
            final TextView tvMessage = (TextView) appMsg.getView().findViewById(android.R.id.message);
            // Converts 10 dp to pixels for the gap before the right arrow icon.
            tvMessage.setCompoundDrawablePadding((int) UnitTransformUtil.dip2px(this, 10.0f));
            tvMessage.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.zxr_arrow_right, 0);
            tvMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMsg.cancelAll(RpcActivity.this);
                    // Tapping the warning clears the messages and opens the system settings
                    // screen.
                    startActivity(new Intent("android.settings.SETTINGS"));
                }
            });
            appMsg.show();
        }
    }

    public void showAppMsg(CharSequence text) {
        AppMsg appMsg = AppMsg.makeText(this, text, AppMsg.STYLE_INFO);
        appMsg.setPriority(0);
        appMsg.setParent(getNoticeArea());
        appMsg.show();
    }

    public void showAppMsg(CharSequence text, AppMsg.Style style) {
        AppMsg appMsg = AppMsg.makeText(this, text, style);
        appMsg.setPriority(0);
        appMsg.setParent(getNoticeArea());
        appMsg.show();
    }

    /**
     * Returns null by default; subclasses return a container to host AppMsg notices.
     */
    protected ViewGroup getNoticeArea() {
        return null;
    }

    public RpcTaskManager getRpcTaskManager() {
        return rpcTaskManager;
    }

    public RpcTaskManager setRpcTaskMode(int taskMode) {
        // The current manager's tasks are cancelled before the switch so none keep running under
        // the old mode.
        if (rpcTaskManager != null) {
            rpcTaskManager.cancelAll();
        }
        rpcTaskManager = RpcTaskManager.getInstance(taskMode).setRpcTaskInterface(this);
        return rpcTaskManager;
    }

    public void setCancelRpcTaskWhenDetroy(boolean cancel) {
        cancelRpcTaskWhenDetroy = cancel;
    }

    public boolean isShowProgress() {
        // False when no dialog exists, either never created or cleared by hideProgress.
        return rpcProgressDialog == null ? false : rpcProgressDialog.isShowing();
    }

    @Override
    public void showProgress(final CharSequence title, final CharSequence message, final boolean cancelAble) {
        // Activity已销毁时不显示进度框
        if (!isActivityDestroyed()) {
            // new Handler() binds to the calling thread's Looper, so showProgress must be called
            // from a thread that has one.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (rpcProgressDialog == null) {
                        // The dialog is created once and reused until hideProgress clears it.
                        rpcProgressDialog = new ZxrLoadingDialog(RpcActivity.this);
                    }
                    rpcProgressDialog.setTitle(title);
                    rpcProgressDialog.setMessage(message);
                    rpcProgressDialog.setCancelable(cancelAble);
                    if (!rpcProgressDialog.isShowing()) {
                        rpcProgressDialog.show();
                    }
                    if (cancelAble) {
                        // Cancelling a cancelable dialog also cancels every RPC task of this
                        // activity.
                        rpcProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                cancelAll();
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void hideProgress() {
        // Nothing is posted once the activity is destroyed or finishing.
        if (!isActivityDestroyed() && !this.isFinishing()) {
            // Posted to the main looper so it runs after any pending showProgress runnable.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (rpcProgressDialog != null && rpcProgressDialog.isShowing()) {
                        rpcProgressDialog.dismiss();
                        // Clearing the reference makes the next showProgress build a fresh dialog.
                        rpcProgressDialog = null;
                    }
                }
            });
        }
    }

    /**
     * 取消所有的RPC网络请求
     */
    protected void cancelAll() {
        rpcTaskManager.cancelAll();
    }

    @Override
    public boolean showRpcMsg(String code, String msg) {
        // Starts true, so a destroyed activity and the network-issue code both report the message
        // as handled without showing anything.
        boolean hasHandled = true;
        if (!isActivityDestroyed()) {
            if (TextUtils.equals(code, RpcConstant.CODE_USER_LOGIN_OTHER_DEVICE)) {// 退出重新登录

                rpcTaskManager.cancelAll();
                // The kick-out dialog is built once and only re-shown later; its button logs the
                // user out.
                if (deviceKickOutDialog == null) {
                    deviceKickOutDialog = new MyAlertDialog.Builder(this).setTitle(R.string.rpc_alert_other_device_login_title)
                            .setMessage(R.string.rpc_alert_other_device_login_msg)
                            .setNegativeButton(R.string.rpc_alert_other_device_login_negative, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    doUserLogout();
                                }
                            }).show();
                } else {
                    if (!deviceKickOutDialog.isShowing()) {
                        deviceKickOutDialog.show();
                    }
                }
            } else if (TextUtils.equals(code, RpcConstant.CODE_OSS_VERIFY_COMPANY_RESULT)) {// 通知用户资质审核结果
                JSONObject jsResult = null;
                try {
                    // msg is expected to be JSON with "approved" and "remark"; if parsing fails,
                    // the raw text is shown instead when it is not empty.
                    jsResult = new JSONObject(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsResult != null) {
                    if (jsResult.optBoolean("approved")) {
                        new MyAlertDialog.Builder(RpcActivity.this).setTitle("消息").setMessage(jsResult.optString("remark"))
                                .setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only an approved result calls onUserVerifyApproved, and
                                        // only when the user taps the button.
                                        onUserVerifyApproved();
                                    }
                                }).show();
                    } else {
                        new MyAlertDialog.Builder(RpcActivity.this).setTitle("消息").setMessage(jsResult.optString("remark"))
                                .setNegativeButton("知道了", null).show();
                    }
                } else {
                    if (!TextUtils.isEmpty(msg)) {
                        new MyAlertDialog.Builder(RpcActivity.this).setTitle("消息").setMessage(msg).setNegativeButton("知道了", null).show();
                    }
                }
            } else if (TextUtils.equals(code, RpcConstant.NETWORK_CONNECTION_ISSUE)) {
                // 网络异常不另作提示
            } else if (TextUtils.equals(code, RpcConstant.CODE_EXPIRED_COMPANY_USER_WARN)) {
            /* 企业用户临期提醒 */
                AppMsg appMsg = AppMsg.makeText(this, msg, new AppMsg.Style(AppMsg.LENGTH_STICKY, R.color.alert),
                        R.layout.app_msg_expire);
                appMsg.setPriority(0);
                appMsg.setParent(getNoticeArea());
                appMsg.getView().findViewById(android.R.id.message).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                });
                appMsg.getView().findViewById(R.id.icoClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppMsg.cancelAll(RpcActivity.this);
                        if (app != null) {
                            // Removing the cached entry stops onResume from showing the expiry
                            // warning again.
                            ZxrApp.getInstance().getCache().remove("user_expired_" + app.getZxrUserId());
                        }
                    }
                });
                appMsg.show();
            } else if (TextUtils.equals(code, RpcConstant.CODE_SYSTEM_MUST_LOGIN)) {// 重新登录
                rpcTaskManager.cancelAll();
                // Logout is delayed 1000 ms through contentView, which must already be set; false
                // is returned so the caller can also react.
                contentView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doUserLogout();
                    }
                }, 1000);
                hasHandled = false;
            } else if (TextUtils.equals(code, RpcConstant.APP_SUBMIT_SUCCESS)) {
                AppMsg appMsg = AppMsg.makeText(this, msg, AppMsg.STYLE_INFO);
                appMsg.setPriority(0);
                appMsg.setParent(getNoticeArea());
                appMsg.show();
            } else if (TextUtils.equals(code, RpcConstant.CODE_CARGOINFO_POST_TOO_MANY)) {
                // The style's 2000 is the display duration passed to AppMsg.
                AppMsg appMsg = AppMsg.makeText(this, msg, new AppMsg.Style(2000, R.color.alert));
                appMsg.setPriority(0);
                appMsg.setParent(getNoticeArea());
                appMsg.show();
            } else {
                // Unrecognised codes return false so the caller handles them.
                hasHandled = false;
            }
        }
        return hasHandled;
    }

    @Override
    public void doUserLogout() {
        // The token is cleared before app.logOut so requests made during logout do not send it.
        SafetyCertificationConfig.getInstance().setUserToken(null);
        if (app != null) {
            app.logOut();
        }
    }

    @Override
    public void onUserVerifyApproved() {
        if (app != null) {
            UserDetail user = app.getUserDetail();
            if (user != null) {
                // After approval the cached user is marked as not a test account and stored back
                // in the app.
                user.setIsTest(false);
                app.setUserDetail(user);
            }
        }
    }

    public boolean isDeviceKickOutAlertShowing() {
        return deviceKickOutDialog != null && deviceKickOutDialog.isShowing();
    }

    /**
     * Fallback flag used only below API 17, where Activity.isDestroyed does not exist.
     */
    private boolean isDestoryed;

    @TargetApi(17)
    public boolean isActivityDestroyed() {
        // Uses the platform isDestroyed from API 17 (JELLY_BEAN_MR1) onward, otherwise the flag
        // set in onDestroy.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? isDestroyed() : isDestoryed;
    }

    /**
     * 设置系统状态栏的背景颜色（默认橙色）
     */
    public void setSystemBarTint() {
        setSystemBarTint(R.color.zxr_orange);
    }

    /**
     * 设置系统状态栏的背景颜色（自定义）
     *
     * @param color 颜色对应的代码，如R.color.zxr_xxx等
     */
    public void setSystemBarTint(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The translucent status flag exists only from KitKat, so earlier versions only get
            // the tint call.
            setTranslucentStatus(true);
        }

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(color);

        // 为状态栏留出高度
        contentView.setPadding(0, tintManager.getConfig().getPixelInsetTop(false), 0, 0);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Sets or clears only the translucent-status bit and leaves the other window flags
            // unchanged.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
