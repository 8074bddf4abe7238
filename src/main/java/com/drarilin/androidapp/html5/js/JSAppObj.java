/*
 * Exposes a second JavaScript bridge bound to a Context: each annotated method performs one action
 * directly with plain string arguments, with no Base64 and no callback ids. Methods that need an
 * activity mostly check the context's type and do nothing when it doesn't match. The static
 * getHtmlUserInfo builds a JSON string of session and user fields, which htmlCallUser returns
 * straight to the page.
 */
package com.drarilin.androidapp.html5.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.html5.domain.ShareModel;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.drarilin.androidapp.utils.ZxrMiniSiteShareUtil;
import com.garvolio.openx.client.SafetyCertificationConfig;
import com.branedor.lib.rpc.RpcActivity;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.BluePageDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;

public class JSAppObj {
    private static final String TAG = "JSAppObj";
    /**
     * The host context; its runtime type decides which actions run.
     */
    private Context context;
    /**
     * Request code that goNextPage passes to startActivityForResult, for matching the result in
     * the host.
     */
    public static final int REQUEST_CODE = 17;

    public JSAppObj(Context context) {
        this.context = context;
    }

    /**
     * js调起用户信息接口
     */
    @JavascriptInterface
    public String htmlCallUser() {
        return getHtmlUserInfo();
    }

    @JavascriptInterface
    public void share() {
        // Runs only for an RpcActivity host whose role allows sharing. Two async calls chain: the
        // user's page detail is fetched, then a share is registered for its page id, and the
        // returned id with the detail goes to the share utility; a null detail or id stops the
        // chain.
        if (context instanceof RpcActivity && RoleManager.allowShareAndMicro(context)) {
            final RpcActivity rpcActivity = (RpcActivity) context;
            ZxrApiUtil.queryByUserId(rpcActivity, new UICallBack<BluePageDetail>() {
                @Override
                public void onTaskSucceed(BluePageDetail bluePageDetail) {
                    if (bluePageDetail != null) {
                        ZxrApiUtil.shareBluePage(rpcActivity, UserCache.getUserId(), bluePageDetail.getBluePage().getId(), new UICallBack<Long>() {
                            @Override
                            public void onTaskSucceed(Long id) {
                                if (id != null) {
                                    ZxrMiniSiteShareUtil zxrMiniSiteShareUtil = new ZxrMiniSiteShareUtil(rpcActivity);
                                    zxrMiniSiteShareUtil.shareBluePage(id, bluePageDetail);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 第三方分享
     */
    @JavascriptInterface
    public void thirdShare(String json) {
        if (!TextUtils.isEmpty(json)) {
            ShareModel shareModel = JSON.parseObject(json, ShareModel.class);
            if (shareModel != null) {
                // The cast throws if the context is not an Activity, unlike the type-checked
                // methods.
                ZxrMiniSiteShareUtil zxrMiniSiteShareUtil = new ZxrMiniSiteShareUtil((Activity) context);
                zxrMiniSiteShareUtil.setShareContent(shareModel.title, shareModel.content, shareModel.imgUrl, shareModel.txtUrl, false);
            }
        }
    }


    @JavascriptInterface
    public void callInsurance(String callPhone) {
        UIUtil.callPhone(context, callPhone);
    }

    @JavascriptInterface
    public void appToast(String msg) {
        App.showToast(msg);
    }

    @JavascriptInterface
    public void closeActivity() {
        if (context != null && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @JavascriptInterface
    public void statistics(String action) {
        Log.i(TAG, "statistics: " + action);
        ZxrUmengEventManager.getInstance().onEvent(action);
    }

    @JavascriptInterface
    public void goNextPage(String title, String url) {
        Log.i(TAG, "goNextPage: title:" + title + ",url:" + url);
        if (context instanceof Activity) {
            // Starts another instance of the context's own class with title and url extras,
            // awaiting a result.
            Intent intent = new Intent(context, context.getClass());
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        }
    }

    /**
     * 拍照上传
     *
     * @param tag 无效参数
     */
    @JavascriptInterface
    public void takePhoto(String tag) {
        // tag is ignored; capture starts on the UI thread only for a BaseActivity context.
        if (context != null && context instanceof BaseActivity) {
            final BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    baseActivity.takePhoto(3);
                }
            });
        }
    }

    /**
     * 获取Html用户数据
     */
    public static String getHtmlUserInfo() {
        // Assembles the response by string concatenation with a fixed msg and status true. Ids
        // pass through String.valueOf, so they appear as quoted strings: user id 42 gives
        // "userId":"42". A null phone, name or token becomes the text null inside quotes.
        String remoteUrl = RemoteInstance.getRemoteUrl();
        String userId = String.valueOf(UserCache.getUserId());
        String userToken = SafetyCertificationConfig.getInstance().getUserToken();
        String companyId = String.valueOf(UserCache.getCompanyId());
        String siteId = String.valueOf(UserCache.getSiteId());
        String userPhone = UserCache.getUserPhone();
        String userName = UserCache.getUserName();
        String user = "{\"data\":{\"remoteUrl\":\"" + remoteUrl + "\",\"userId\":\"" + userId + "\",\"userToken\":\"" + userToken + "\",\"companyId\":\"" + companyId + "\",\"siteId\":\"" + siteId + "\",\"userPhone\":\"" + userPhone + "\",\"userName\":\"" + userName + "\"},\"msg\":\"成功\",\"status\":true}";
        // 不输出令牌
        Log.i(TAG, "User :" + userId);
        return user;

    }
}
