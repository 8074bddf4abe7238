/*
 * Pays an order from the user's in-app cash account. pay first queries the account, then shows one
 * PopupPayWindow. If the balance covers the amount, the popup's OK button calls confirmPay, which
 * asks for the wallet password and then runs cashAccountPay; otherwise OK opens the recharge
 * screen. Both methods share the static popupPayWindow: pay does nothing while a popup is showing,
 * and each popup listener and each cashAccountPay callback clears it when the popup goes away.
 */
package com.branedor.app.pay;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.branedor.app.ZxrApp;
import com.branedor.app.wallet.PwdCallback;
import com.branedor.app.wallet.WalletUntil;
import com.branedor.lib.R;
import com.branedor.lib.rpc.RpcActivity;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.popup.PopupPayWindow;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.Account;
import com.branedor.xline.service.AccountService;
import com.branedor.xline.service.ShopPayService;

/**
 * 钱包支付类
 */
public class CashPayUtil {

    private static final String TAG = "CashPayUtil";

    /**
     * Holds the popup last opened by pay, or null. It is reset on dismiss, on cancel and after a
     * cashAccountPay result, so pay opens a new popup only when none is showing.
     */
    private static PopupPayWindow popupPayWindow = null;

    /**
     * Runs only after pwdGuideDialog reports a password through onSucceed. The password goes to
     * ShopPayService.cashAccountPay together with the user id, order id and payment type. Both
     * outcomes first dismiss and clear a showing popup and then forward to callBack, so the caller
     * gets either the server's result string or the failure reason.
     */
    public static void confirmPay(final RpcActivity rpcActivity, final long money, final long orderId,
            final long paymentTypeId, final UICallBack<String> callBack) {
        WalletUntil.pwdGuideDialog(rpcActivity, new PwdCallback() {
            @Override
            public void onSucceed(String pwd) {
                rpcActivity
                        .getRpcTaskManager()
                        .enableProgress(true)
                        .addOperation(
                                new RpcInvokeOperation<String>().setService(ShopPayService.class)
                                        .setMethod("cashAccountPay")
                                        .setParams(ZxrApp.getInstance().getZxrUserId(), orderId, paymentTypeId, pwd)
                                        .setCallback(new UICallBack<String>() {
                                            public void onTaskSucceed(String result) {
                                                Log.i(TAG, "onTaskSucceed: " + result);
                                                if (popupPayWindow != null && popupPayWindow.isShowing()) {
                                                    popupPayWindow.dismiss();
                                                    popupPayWindow = null;
                                                }
                                                callBack.onTaskSucceed(result);
                                            }

                                            @Override
                                            public void onTaskFailure(String failReason) {
                                                if (popupPayWindow != null && popupPayWindow.isShowing()) {
                                                    popupPayWindow.dismiss();
                                                    popupPayWindow = null;
                                                }
                                                callBack.onTaskFailure(failReason);
                                            }
                                        })).execute();
            }
        });
    }

    /**
     * @param rpcActivity 当前的RpcActivity
     */
    public static void pay(final RpcActivity rpcActivity, final long orderId, final long paymentTypeId, final long payMoney,
            final UICallBack<String> callBack) {
        // Guards against a second tap or call while a popup is still up. In that case the request
        // is dropped and callBack is never called.
        if (popupPayWindow == null || !popupPayWindow.isShowing()) {
            // The account query has only a success handler, so when the lookup fails no popup is
            // built.
            rpcActivity
                    .getRpcTaskManager()
                    .enableProgress(true)
                    .enableErrToast(true)
                    .addOperation(
                            new RpcInvokeOperation<Account>().setService(AccountService.class).setMethod("queryByUserId")
                                    .setParams(ZxrApp.getInstance().getZxrUserId()).setCallback(new UICallBack<Account>() {
                                        @Override
                                        public void onTaskSucceed(Account result) {
                                            // Balance and price are compared as longs in cents;
                                            // the Double values are used only for display.
                                            // Example: a balance of 3000 with payMoney 3000 takes
                                            // the confirm branch because the test is >=, while a
                                            // balance of 2999 takes the recharge branch.
                                            long cashBalance = result.getBalance();
                                            Double payMoneyD = UnitTransformUtil.cent2unitDouble(payMoney);
                                            Double myMoney = UnitTransformUtil.cent2unitDouble(cashBalance);
                                            if (cashBalance >= payMoney) {
                                                popupPayWindow = new PopupPayWindow(rpcActivity, new PopupPayWindow.PopupPayOnClickListener() {

                                                    @Override
                                                    public void onOkClick(PopupPayWindow popupPeriodSetWindow, View v) {
                                                        // Password entry and the actual charge happen only
                                                        // after the user confirms here. confirmPay does not
                                                        // close the popup; its RPC callbacks do.
                                                        confirmPay(rpcActivity, payMoney, orderId, paymentTypeId, callBack);
                                                    }

                                                    @Override
                                                    public void onDismiss() {
                                                        // Clearing the field on dismiss or cancel lets the
                                                        // next pay call show a new popup.
                                                        popupPayWindow = null;
                                                    }

                                                    @Override
                                                    public void onCancel() {
                                                        popupPayWindow = null;
                                                    }
                                                });
                                                popupPayWindow.setTv_title("支付信息");
                                                popupPayWindow.setBt_ok("确定付款");
                                                popupPayWindow.setTv_money(String.format(rpcActivity.getString(R.string.money),
                                                        payMoneyD));
                                                // myMoney is a Double formatted with %s, so it
                                                // prints in Double.toString form rather than with a
                                                // fixed number of decimals.
                                                String s = "专线账户余额 " + "￥%1$s";
                                                popupPayWindow.setTv_my_money(String.format(s, myMoney));
                                            } else {
                                                popupPayWindow = new PopupPayWindow(rpcActivity, new PopupPayWindow.PopupPayOnClickListener() {

                                                    @Override
                                                    public void onOkClick(PopupPayWindow popupPeriodSetWindow, View v) {
                                                        // The popup is closed before the recharge screen
                                                        // starts. The activity class is looked up by name at
                                                        // run time; if it is not on the class path, the
                                                        // lookup throws, the trace is printed and no screen
                                                        // opens.
                                                        try {
                                                            popupPayWindow.dismiss();
                                                            Class rechargeActCls = Class
                                                                    .forName("com.drarilin.androidapp.ui.main.wallet.WalletRechargeAct");
                                                            Intent intent = new Intent(rpcActivity, rechargeActCls);
                                                            // The recharge result comes back to rpcActivity's
                                                            // onActivityResult with request code 1001. Nothing
                                                            // here retries the payment afterwards.
                                                            rpcActivity.startActivityForResult(intent, 1001);
                                                        } catch (ClassNotFoundException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    @Override
                                                    public void onDismiss() {
                                                        popupPayWindow = null;
                                                    }

                                                    @Override
                                                    public void onCancel() {
                                                        popupPayWindow = null;
                                                    }
                                                });
                                                popupPayWindow.setTv_title("支付信息");
                                                popupPayWindow.setBt_ok("去充值");
                                                // The separate balance row is hidden because
                                                // pay_notyfy is formatted with both the balance and
                                                // the price in a single text.
                                                popupPayWindow.setRl_my_moneyShow(false);
                                                popupPayWindow.setTv_money(String.format(rpcActivity.getString(R.string.pay_notyfy),
                                                        myMoney, payMoneyD));
                                            }
                                            // Both branches end by centering whichever popup was
                                            // built over the activity's decor view.
                                            popupPayWindow.showAtLocation(rpcActivity.getWindow().getDecorView(), Gravity.CENTER, 0,
                                                    0);

                                        }
                                    })).execute();
        }
    }
}
