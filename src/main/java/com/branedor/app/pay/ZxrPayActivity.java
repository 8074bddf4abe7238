/*
 * Runs one payment for an order on a transparent screen and returns the outcome to the activity
 * that started it. onCreate checks the order id, amount, user id and pay type, then calls wxPay,
 * aliPay or uniPay. Each of these asks ShopPayService for the third-party parameters and hands
 * them to the WeChat, Alipay or UnionPay SDK. Results come back through the WeChat broadcast
 * receiver, aliPayCallbackHandler or onActivityResult. Most outcomes end in onPayCallBack, which
 * shows a toast, sets the result intent and finishes. HylPayActivity overrides wxPay, aliPay and
 * onPayCallBack.
 */
package com.branedor.app.pay;

import static com.branedor.app.pay.ZxrPayConstants.*;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.branedor.app.ZxrApp;
import com.branedor.lib.R;
import com.branedor.lib.model.ZxrLibConstant;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.AppUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.PayType;
import com.branedor.xline.model.ShopPayRequest;
import com.branedor.xline.model.WeixinOrder;
import com.branedor.xline.service.ShopPayService;

/**
 * 直通车通用的支付界面
 */
public class ZxrPayActivity extends FragmentActivity {

    private static final String TAG = "ZxrPayActivity";

    private Activity mActivity;

    /**
     * False until the first onResume. After that, any further resume during a WeChat payment is
     * taken as the user coming back from WeChat.
     */
    private boolean isWeixinPaid = false;

    /**
     * Created and registered in onCreate; unregistered and nulled in onDestroy.
     */
    WeiXinPayResultReceiver wxReceiver = null;

    long userId;
    long orderId;
    /**
     * Order total in cents, as read from the AMOUNT extra.
     */
    long amount;
    PayType payType;

    RpcTaskManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.TransparentTheme);
        mActivity = this;
        // 注册微信支付结果的广播接收者
        wxReceiver = new WeiXinPayResultReceiver();
        // The receiver is registered before the extras are checked, so even the early finish paths
        // reach onDestroy with a receiver to unregister.
        registerReceiver(wxReceiver, new IntentFilter(WEIXIN_PAY_INTENT_ACTION));

        manager = RpcTaskManager.getInstance(RpcTaskManager.MODE_MULTI_TASK);
        orderId = getIntent().getLongExtra(ORDER_ID, -1);
        amount = getIntent().getLongExtra(AMOUNT, -1);
        payType = (PayType) getIntent().getSerializableExtra(PAY_TYPE);
        userId = ZxrApp.getInstance().getZxrUserId();
        // getLongExtra returns -1 when an extra is absent, so -1 marks a missing order id or
        // amount, and a missing PAY_TYPE gives null. The activity then finishes without setting a
        // result, which Android reports to the caller as RESULT_CANCELED.
        if (orderId == -1 || amount == -1 || userId == -1 || payType == null) {
            ZxrApp.showToast("支付失败，请检查参数");
            finish();
            return;
        }

        if (payType == PayType.WEIXIN) {
            wxPay();
        } else if (payType == PayType.ALIPAY) {
            aliPay();
        } else if (payType == PayType.UNIPAY) {
            uniPay();
        } else {
            // Any other PayType also finishes with no result intent.
            ZxrApp.showToast("暂不支持的支付类型");
            finish();
        }

    }

    protected void wxPay() {
        // The device IP is sent as the first weixinPay parameter, followed by the user id, the
        // order id and the WeChat type index.
        final String ip = AppUtil.getIp();
        final IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, null);
        boolean isInstall = iwxapi.isWXAppInstalled();
        if (!isInstall) {
            ZxrApp.showToast("请安装微信APP!");
            onPayCallBack(PAY_METHOD_WECHAT, PAY_RESULT_CANCEL);
        } else {
            manager.addOperation(
                    new RpcInvokeOperation<WeixinOrder>().setService(ShopPayService.class)
                            .setMethod("weixinPay")
                            .setParams(ip, userId, orderId, (long) PayType.WEIXIN.getIndex())
                            .setCallback(new UICallBack<WeixinOrder>() {
                                @Override
                                public void onTaskSucceed(WeixinOrder result) {
                                    // With a null order, this callback reports nothing.
                                    if (result != null) {
                                        final String appId = result.getAppid();
                                        boolean isOk = iwxapi.registerApp(appId);
                                        if (isOk) {
                                            // 记录此次支付使用的AppId
                                            ZxrLibConstant.Constant.WX_APP_ID = appId;
                                            PayReq request = new PayReq();
                                            request.appId = appId;
                                            request.partnerId = result.getPartnerid();
                                            request.prepayId = result.getPrepayid();
                                            request.packageValue = result.getPackageValue();
                                            request.nonceStr = result.getNoncestr();
                                            request.timeStamp = result.getTimestamp();
                                            request.sign = result.getSign();
                                            // This activity learns the outcome only through a
                                            // WEIXIN_PAY_INTENT_ACTION broadcast or through
                                            // onResume.
                                            iwxapi.sendReq(request);
                                        } else {
                                            onPayCallBack(PAY_METHOD_WECHAT, PAY_RESULT_CANCEL);
                                        }
                                    }

                                }
                            })).execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after onCreate only sets the flag. A later resume during a WeChat
        // payment reports cancel and finishes, so coming back from WeChat without a result
        // broadcast does not leave this transparent screen open.
        if (isWeixinPaid && PayType.WEIXIN == payType) {
            onPayCallBack(PAY_METHOD_WECHAT, PAY_RESULT_CANCEL);
        } else {
            isWeixinPaid = true;
        }
    }



    protected void aliPay() {
        // Calls preparePay with caching of the successful result turned off and with the order's
        // own pay type index. The Alipay order uses the fixed subject 账户充值, a body built from the
        // user name and the order amount converted from cents, the server's amount converted with
        // two decimals, and the order id as the trade number. The SDK outcome is delivered to
        // aliPayCallbackHandler.
        manager.addOperation(
                new RpcInvokeOperation<ShopPayRequest>().setService(ShopPayService.class).setMethod("preparePay")
                        .setCacheSucceed(false).setParams(userId, orderId, (long) payType.getIndex())
                        .setCallback(new UICallBack<ShopPayRequest>() {
                            @Override
                            public void onTaskSucceed(ShopPayRequest result) {
                                String showMoney = UnitTransformUtil.cent2unit(amount);
                                if (result != null) {
                                    Log.d(TAG, "回调地址：" + result.getCallBackUrl());
                                    // 需要转成元
                                    new PayUtil(mActivity).pay(
                                            "账户充值",
                                            ZxrApp.getInstance().getUserName() + "(" + ZxrApp.getInstance().getUserName()
                                                    + ")" + "充值 " + showMoney,
                                            UnitTransformUtil.cent2unit(result.getAmount(), 2),
                                            "" + orderId, result.getCallBackUrl(), aliPayCallbackHandler);
                                }
                            }
                        })).execute();
    }

    /**
     * Sends the same preparePay request as aliPay but with the UNIPAY index, and passes the
     * returned third-party trade number to UnionPay as tn.
     */
    private void uniPay() {
        manager.addOperation(
                new RpcInvokeOperation<ShopPayRequest>().setService(ShopPayService.class).setMethod("preparePay")
                        .setCacheSucceed(false).setParams(userId, orderId, (long) PayType.UNIPAY.getIndex())
                        .setCallback(new UICallBack<ShopPayRequest>() {
                            @Override
                            public void onTaskSucceed(ShopPayRequest result) {
                                if (result != null) {
                                    new UnPayUtil().startPay(mActivity, result.getThirdTradeNumber());
                                }
                            }
                        })).execute();
    }

    /**
     * 阿里支付回调结果
     */
    protected Handler aliPayCallbackHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    Result resultObj = new Result((String) msg.obj);
                    String resultStatus = resultObj.resultStatus;
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        onPayCallBack(PAY_METHOD_ALIPAY, PAY_RESULT_SUCCESS);
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            onPayCallBack(PAY_METHOD_ALIPAY, PAY_RESULT_ERROR);
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            onPayCallBack(PAY_METHOD_ALIPAY, PAY_RESULT_ERROR);
                        }
                    }
                }
                    break;
                case 2: {
                    // 检查支付宝callback回调的信息
                    Object text = msg.obj;
                    ZxrApp.showToast("检查结果为：" + text);
                }
                    break;
                default:
                    break;
            }
            // Every message closes the activity, whatever its what value. For message 1,
            // onPayCallBack has already set the result.
            finish();
            return false;
        }
    });

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10 is read as a UnionPay result. Any other code skips straight to
        // finish without setting a result.
        switch (requestCode) {
            case 10: {
                /*************************************************
                 * 处理银联手机支付控件返回的支付结果
                 ************************************************/
                if (data == null) {
                    // With no data, the activity stays open rather than finishing.
                    ZxrApp.showToast("数据回调异常");
                    return;
                }

                String str = data.getExtras().getString("pay_result");
                // A null pay_result also returns without finishing. A value other than success,
                // fail or cancel falls through to finish with no result set.
                if (str != null) {
                    if (str.equalsIgnoreCase("success")) {

                        // 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
                        onPayCallBack(PAY_METHOD_UNIONPAY, PAY_RESULT_SUCCESS);

                    } else if (str.equalsIgnoreCase("fail")) {
                        onPayCallBack(PAY_METHOD_UNIONPAY, PAY_RESULT_ERROR);
                    } else if (str.equalsIgnoreCase("cancel")) {
                        onPayCallBack(PAY_METHOD_UNIONPAY, PAY_RESULT_CANCEL);
                    }
                } else {
                    return;
                }
            }
                break;
            default: {

            }
                break;

        }

        finish();
    }

    /**
     * 支付后返回
     * 
     * @param payMethod 使用什么方式支付
     * @param payResult 支付结果
     */
    protected void onPayCallBack(String payMethod, int payResult) {
        // Each known result code gets its own toast; any other code shows none.
        switch (payResult) {
            case PAY_RESULT_SUCCESS:
                ZxrApp.showToast("支付成功");
                break;
            case PAY_RESULT_CANCEL:
                ZxrApp.showToast("支付取消");
                break;
            case PAY_RESULT_ERROR:
                ZxrApp.showToast("支付失败");
                break;
            default:
                break;
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_PAY_METHOD, payMethod);
        intent.putExtra(EXTRA_PAY_RESULT, payResult);
        // RESULT_OK is used for success, cancel and error alike, so the caller must read
        // EXTRA_PAY_RESULT to learn the outcome.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wxReceiver != null) {
            unregisterReceiver(wxReceiver);
            wxReceiver = null;
        }
    }

    /** 
     *  微信支付结果接收器
     * 
     */
    private class WeiXinPayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the EXTRA_PAY_RESULT extra is reported as PAY_RESULT_ERROR.
            onPayCallBack(PAY_METHOD_WECHAT, intent.getIntExtra(EXTRA_PAY_RESULT, PAY_RESULT_ERROR));
        }
    }

}
