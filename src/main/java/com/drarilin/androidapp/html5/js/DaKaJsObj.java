/*
 * Bridges JavaScript in a WebView to native actions. The page calls exec with a feature name, a
 * callback id and a Base64 JSON argument; exec decodes the argument and switches to one handler.
 * Handlers reach the host screen only through the IWebViewAct passed in, reading its activity,
 * WebView or title bar when they run. Bridge calls arrive off the UI thread, so handlers that
 * touch views post their work with runOnUiThread. Results go back by loading a javascript: URL
 * that calls zxrAppBridge.nativeCallback with the callback id, either at the end of exec or later
 * from a dialog callback.
 */
package com.drarilin.androidapp.html5.js;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.html5.domain.ChoiceModel;
import com.drarilin.androidapp.html5.domain.Oil;
import com.drarilin.androidapp.html5.domain.ShareModel;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrMiniSiteShareUtil;
import com.garvolio.openx.client.SafetyCertificationConfig;
import com.branedor.app.ZxrApp;
import com.branedor.app.pay.Base64;
import com.branedor.app.wallet.PwdCallback;
import com.branedor.app.wallet.WalletUntil;
import com.branedor.driver.domain.Line;
import com.branedor.driver.domain.RightBtn;
import com.branedor.driver.view.LineDialog;
import com.branedor.lib.rpc.RpcActivity;
import com.branedor.lib.ui.titlebar.TitleBar;
import com.branedor.lib.util.MD5;
import com.branedor.xline.model.UserDetail;

import java.util.List;

/**
 * The feature names below are the strings the page passes as exec's first argument; an unknown
 * name runs nothing but still gets an empty reply when a callback id is given.
 */
public class DaKaJsObj {
    private static final String TAG = "DaKaJsObj";
    // 接口定义：传入参数都为BASE64位编码
    // 打开窗口
    private static final String OPEN_WINDOW = "openWindow";
    // 关闭窗口
    private static final String CLOSE_WINDOW = "closeWindow";
    // 页面统计
    private static final String STATIS = "statis";
    // 调起电话
    private static final String TEL = "tel";
    // 发送短信
    private static final String SMS = "sms";
    // 第三方分享
    private static final String THIRD_SHARE = "thirdShare";
    // 拍照并上传
    private static final String PHOTO = "photo";
    // 配置右边按钮
    private static final String RIGHT_BTN_FUN = "rightBtnFun";
    // 竞标线路选择
    private static final String CHOICE_MODELS = "choiceModels";
    // 获取设备信息
    private static final String GET_MOBILE_APP = "getMobileApp";
    // 生成MD5
    private static final String GENERATE_MD5 = "md5";
    // 提示框
    private static final String ALERT = "alert";
    // 获取交易密码
    private static final String GET_PASSWORD = "getPassword";

    // 开启多个通用webview界面
    private static final String START_NATIVE_PAGE = "startNativePage";

    // 获取支付二维码
    private static final String NOFITY = "notify";

    // 微信支付
    private static final String WE_CHAT_PAY = "wechatPay";

    // 支付宝支付
    private static final String ALIPAY = "alipay";

    /**
     * Set once at construction and never reassigned; each handler asks it for the current activity
     * or views at the moment it runs.
     */
    private IWebViewAct iWebViewAct;

    public DaKaJsObj(IWebViewAct iWebViewAct) {
        this.iWebViewAct = iWebViewAct;
    }

    /**
     * Builds the device and user record returned for GET_MOBILE_APP as Base64 of its JSON. Missing
     * user detail leaves the id fields unset, and any exception leaves the result as the empty
     * string.
     */
    public String getMobileApp() {
        String base64 = "";
        try {
            String mobile = UserCache.getUserPhone();
            Oil oil = new Oil();
            oil.setTokenId(SafetyCertificationConfig.getInstance().getUserToken());
            UserDetail userDetail = UserCache.getUserDetail();
            if (userDetail != null) {
                oil.setUserId(String.valueOf(userDetail.getId()));
                oil.setUaaId(userDetail.getUseruuid());
            }
            oil.setUserName(UserCache.getUserName());
            oil.setMobileNo(mobile);
            oil.setUserPwd(MD5.generateMD5(mobile));
            oil.setSystemVersion(String.valueOf(android.os.Build.VERSION.RELEASE));
            oil.setAppVersion("v8.4.1");
            oil.setMobileMode(android.os.Build.MODEL);
            oil.setSign("SIGN_SALT_PLACEHOLDER");
            oil.setClientId(App.getInstance().getDeviceId_2());
            oil.setBackUrl("errorParse");
            // The sign is computed over JSON that still holds the preset sign value, then replaced
            // by that MD5 and the object serialized again; hashing after the final serialization,
            // or without the preset, would hash different text.
            String md5Sring = JSON.toJSONString(oil);
            String md5 = MD5.generateMD5(md5Sring);
            oil.setSign(md5);
            md5Sring = JSON.toJSONString(oil);
            // getBytes uses the platform default charset, so non-ASCII names are encoded in that
            // charset before Base64.
            base64 = Base64.encode(md5Sring.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return base64;
    }

    /**
     * The only JavaScript-visible entry point in this class. An empty feature name returns at once
     * with no reply; otherwise a present jsonParam is Base64-decoded before dispatch, while an
     * empty or null one is passed on unchanged.
     */
    @JavascriptInterface
    public void exec(String featureName, String wvCallback, String jsonParam) {
        Log.i(TAG, "exec method:" + featureName + ",callbackId:" + wvCallback + ",params:" + jsonParam);
        if (TextUtils.isEmpty(featureName)) {
            return;
        }
        if (!TextUtils.isEmpty(jsonParam)) {
            byte[] decode = Base64.decode(jsonParam);
            jsonParam = new String(decode);
        }

        // Default reply payload: features that compute nothing still answer with an empty string
        // when the page gave a callback id.
        String sendData = "";

        switch (featureName) {
            case OPEN_WINDOW:
                openWindow(jsonParam);
                break;
            case CLOSE_WINDOW:
                closeWindow();
                break;
            case STATIS://页面统计
                ZxrUmengEventManager.getInstance().onEvent(getJsonValue(jsonParam, "eventName"));
                break;
            case TEL:
                String phoneNumber = getJsonValue(jsonParam, "mobileNumber");
                UIUtil.callPhone(iWebViewAct.getActivity(), phoneNumber);
                break;
            case SMS:
                sms(jsonParam);
                break;
            case PHOTO://拍照上传
                takePhoto(jsonParam);
                break;
            case THIRD_SHARE:
                thirdShare(jsonParam);
                break;
            case RIGHT_BTN_FUN://右按钮功能
                rightBtnFun(jsonParam);
                break;
            case CHOICE_MODELS:
                choiceModels(wvCallback, jsonParam);
                break;
            case GET_MOBILE_APP:
                sendData = getMobileApp();
                break;
            case GET_PASSWORD:
                // The id is kept in a final copy for the dialog callback; clearing wvCallback is
                // what skips the empty reply at the end of exec. The cast requires the host
                // activity to be an RpcActivity, otherwise it throws ClassCastException.
                final String tempCallbackId = wvCallback;
                // 密码由弹框回调返回，此处不再立即回调
                wvCallback = null;
                WalletUntil.pwdGuideDialog((RpcActivity) iWebViewAct.getActivity(), new PwdCallback() {
                    @Override
                    public void onSucceed(String pwd) {
                        sendDataToH5(tempCallbackId, pwd, false);
                    }
                });
                break;
            case GENERATE_MD5:
                // Hashes the whole decoded argument text, not a field of it.
                sendData = MD5.generateMD5(jsonParam);
                break;
            case START_NATIVE_PAGE:
            case NOFITY:
            case ALIPAY:
            case WE_CHAT_PAY:
                break;
            case ALERT:
                alert(jsonParam);
            default:
                break;
        }
        //需要返回给h5的地方
        if (!TextUtils.isEmpty(wvCallback)) {
            sendDataToH5(wvCallback, sendData, false);
        }
    }

    /**
     * 拍照上传
     */
    private void takePhoto(String json) {
        // The json argument is not read. Nothing happens unless the host is a BaseActivity, and
        // the capture is started on the UI thread.
        Activity activity = iWebViewAct.getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            final BaseActivity baseActivity = (BaseActivity) activity;
            baseActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    baseActivity.takePhoto(3);
                }
            });
        }
    }

    /**
     * Shows a bottom dialog listing the parsed lines; nothing is shown for empty json or null
     * sources. exec does not clear the callback id for this feature, so the page first gets exec's
     * empty reply and, after a pick, a second reply under the same id.
     */
    private void choiceModels(final String callbackId, final String json) {
        if (!TextUtils.isEmpty(json)) {
            final ChoiceModel choiceModel = JSON.parseObject(json, ChoiceModel.class);
            final List<Line> sources = choiceModel.sources;
            if (sources != null) {
                iWebViewAct.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LineDialog lineDialog = new LineDialog(iWebViewAct.getActivity(), sources);
                        lineDialog.setTitle(choiceModel.title);
                        lineDialog.setOnLineListener(new LineDialog.OnLineListener() {
                            @Override
                            public void choiceLine(Line line) {
                                // The reply JSON is assembled by hand with id left unquoted: mark
                                // a, txt Route 1 and id 7 give {"mark":"a","txt":"Route
                                // 1","id":7}.
                                String sendData = "{\"mark\":\"" + choiceModel.mark + "\",\"txt\":\"" + line.txt + "\",\"id\":" + line.id + "}";
                                // The two-argument overload Base64-encodes this payload, unlike
                                // exec's own replies, so this reply reaches the page encoded.
                                sendDataToH5(callbackId, sendData);
                            }
                        });
                        lineDialog.showAtLocation(iWebViewAct.getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    }
                });
            }
        }
    }

    /**
     * Replaces the title bar's right side with one text button whose click runs btnAction as
     * JavaScript in the same WebView.
     */
    private void rightBtnFun(String json) {
        if (!TextUtils.isEmpty(json)) {
            final RightBtn rightBtn = JSON.parseObject(json, RightBtn.class);
            if (rightBtn != null) {
                iWebViewAct.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TitleBar titleBar = iWebViewAct.getTitleBar();
                        // Clearing first keeps repeated calls from stacking buttons, so only the
                        // latest btnText and btnAction stay.
                        titleBar.getRight().removeAllAction();
                        View view = titleBar.addRightText(rightBtn.btnText);
                        if (view != null) {
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    iWebViewAct.getWebView().loadUrl("javascript:" + rightBtn.btnAction);
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * 第三方分享
     */
    private void thirdShare(String json) {
        // Unlike the view handlers, this hands the parsed fields to the share utility directly on
        // the bridge thread; imgUrl is passed before txtUrl in the call.
        if (!TextUtils.isEmpty(json)) {
            ShareModel shareModel = JSON.parseObject(json, ShareModel.class);
            if (shareModel != null) {
                ZxrMiniSiteShareUtil zxrMiniSiteShareUtil = new ZxrMiniSiteShareUtil(iWebViewAct.getActivity());
                zxrMiniSiteShareUtil.setShareContent(shareModel.title, shareModel.content, shareModel.imgUrl, shareModel.txtUrl, false);
            }
        }
    }

    /**
     * Opens an SMS composer addressed through an smsto: URI with the body in the sms_body extra; a
     * failure to start it, such as no matching app, is caught and printed.
     */
    private void sms(String jsonParam) {
        String phoneNumber = getJsonValue(jsonParam, "mobileNumber");
        String content = getJsonValue(jsonParam, "mobileContent");
        try {
            Intent sendIntent = new Intent("android.intent.action.SENDTO");
            Uri data = Uri.parse("smsto:" + phoneNumber);
            sendIntent.setData(data);
            sendIntent.putExtra("sms_body", content);
            iWebViewAct.getActivity().startActivity(sendIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses json and reads one key as a string; if parsing or the lookup throws, the empty string
     * is returned instead.
     */
    private String getJsonValue(String json, String parameter) {
        String val = "";
        try {
            JSONObject jsonObject = JSONObject.parseObject(json);
            val = jsonObject.getString(parameter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    /**
     * 打开新窗口
     */
    private void openWindow(String jsonParam) {
        if (!TextUtils.isEmpty(jsonParam)) {
            try {
                Activity activity = iWebViewAct.getActivity();
                Intent i = new Intent(iWebViewAct.getActivity(), activity.getClass());
                i.putExtra("url", getJsonValue(jsonParam, "url"));
                i.putExtra("title", getJsonValue(jsonParam, "title"));
                activity.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭当前窗口
     */
    private void closeWindow() {
        if (iWebViewAct.getActivity() != null) {
            iWebViewAct.getActivity().finish();
        }
    }


    /**
     * Shows the whole decoded argument text as the toast, not a field of the JSON.
     */
    private void alert(String jsonParam) {
        ZxrApp.showToast(jsonParam);
    }

    /**
     * 发送数据给h5
     */
    private void sendDataToH5(final String callbackId, final String data) {
        if (iWebViewAct != null) {
            iWebViewAct.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String s = Base64.encode(data.getBytes());
                    iWebViewAct.getWebView().loadUrl("javascript:zxrAppBridge.nativeCallback('" + callbackId + "','" + s + "')");
                }
            });
        }
    }

    /**
     * 发送数据给h5
     *
     * @param isEncdec   是否要Base64编码
     */
    private void sendDataToH5(final String callbackId, final String data, final boolean isEncdec) {
        if (iWebViewAct != null) {
            iWebViewAct.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String s;
                    if (isEncdec) {
                        s = Base64.encode(data.getBytes());
                    } else {
                        s = data;
                    }
                    iWebViewAct.getWebView().loadUrl("javascript:zxrAppBridge.nativeCallback('" + callbackId + "','" + s + "')");
                }
            });
        }
    }
}
