/*
 * Variant of ZxrPayActivity for payments whose third-party parameters arrive ready-made in the
 * REQ_URL extra instead of from preparePay or weixinPay. It overrides wxPay and aliPay to read
 * reqUrl. The parent's onCreate still checks the extras and dispatches by pay type, and results
 * still flow through the inherited handler, receiver and onPayCallBack.
 */
package com.branedor.app.pay;

import static com.branedor.app.pay.ZxrPayConstants.*;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.branedor.app.ZxrApp;
import com.branedor.lib.model.ZxrLibConstant;
import com.branedor.lib.util.AppUtil;

public class HylPayActivity extends ZxrPayActivity {

    private static final String TAG = "HylPayActivity";
    private String reqUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be read before super.onCreate, because the parent's onCreate immediately dispatches
        // to wxPay or aliPay, which would otherwise see a null reqUrl and finish with a toast.
        reqUrl = getIntent().getStringExtra(REQ_URL);
        super.onCreate(savedInstanceState);
    };

    @Override
    protected void wxPay() {
        if (TextUtils.isEmpty(reqUrl)) {
            AppUtil.showToastShort("请求失败!", this);
            finish();
        } else {
            IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
            boolean isSupport = msgApi.isWXAppInstalled();
            if (!isSupport) {
                ZxrApp.showToast("请安装微信APP!");
                onPayCallBack(PAY_METHOD_WECHAT, PAY_RESULT_CANCEL);
            } else {
                // reqUrl holds JSON whose keys match PayParamsForWX's fields. Its values are
                // copied into the PayReq unchanged.
                PayParamsForWX payParamsForWX = JSON.parseObject(reqUrl, PayParamsForWX.class);
                String appId = payParamsForWX.appid;
                boolean registered = msgApi.registerApp(appId);
                if (registered) {
                    // 记录此次支付使用的AppId
                    ZxrLibConstant.Constant.WX_APP_ID = appId;
                    PayReq request = new PayReq();
                    request.appId = appId;
                    request.partnerId = payParamsForWX.parentId;
                    request.prepayId = payParamsForWX.preparId;
                    request.packageValue = payParamsForWX.packageValue;
                    request.nonceStr = payParamsForWX.noncestr;
                    request.timeStamp = payParamsForWX.timestamp;
                    request.sign = payParamsForWX.sign;
                    msgApi.sendReq(request);
                } else {
                    onPayCallBack(PAY_METHOD_WECHAT, PAY_RESULT_CANCEL);
                }
            }
        }
    };

    @Override
    protected void aliPay() {
        Log.i(TAG, "aliPay: reqUrl:" + reqUrl);
        if (TextUtils.isEmpty(reqUrl)) {
            AppUtil.showToastShort("请求失败!", this);
            finish();
        } else {
            PayUtil p = new PayUtil(this);
            // Alipay's outcome arrives in the inherited aliPayCallbackHandler, which reports it
            // and finishes.
            p.payYLForAli(reqUrl, aliPayCallbackHandler);
        }
    };
    @Override
    protected void onPayCallBack(String payMethod, int payResult) {
        // A WeChat result other than success clears the AppId recorded in wxPay, so it does not
        // stay set after a failed or cancelled payment.
        if (PAY_METHOD_WECHAT.equals(payMethod)) {
            if (payResult != PAY_RESULT_SUCCESS) {
                ZxrLibConstant.Constant.WX_APP_ID = "";
            }
        }

        super.onPayCallBack(payMethod, payResult);
    };
}
