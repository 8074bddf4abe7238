/*
 * Shows the shop order confirmation screen and pays for the order. It takes the goods amount and
 * the saving from the launching intent. It loads the consignee for the current user's company over
 * RPC and shows the payment method saved in shared preferences. The pay button checks the
 * consignee fields, creates an order from the cart, reloads it by id in prepareToPay, then
 * branches in doPay to cash, WEIXIN, or a prepare-pay RPC followed by ALIPAY or UNIPAY. The
 * payType field is shared between the selector dialog and doPay. The cash callback, payHandler and
 * onActivityResult each open ShopOrderListActivity with STATUS on_route or no_completed and close
 * this screen.
 */
package com.drarilin.androidapp.ui.main.shop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.localmodel.LShopOrder;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.views.dialog.PaymentDialog;
import com.umeng.analytics.MobclickAgent;
import com.branedor.app.pay.BuyMethon;
import com.branedor.app.pay.CashPayUtil;
import com.branedor.app.pay.PayUtil;
import com.branedor.app.pay.Result;
import com.branedor.app.pay.UnPayUtil;
import com.branedor.lib.callback.IPaySelect;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.PayType;
import com.branedor.xline.model.LogisticsCompanyDetail;
import com.branedor.xline.model.ShopOrderItem;
import com.branedor.xline.model.ShopPayRequest;
import com.branedor.xline.model.UploadShopOrder;
import com.branedor.xline.service.LogisticsCompanyService;

public final class ShopOrderConfirmActivity extends BaseActivity implements View.OnClickListener {



    /**
     * Intent extra keys read in onCreate. Both values are in cents, converted for display by
     * cent2unit, and a missing extra reads as 0.
     */
    static final String EXTRA_AMOUNT = "amount";
    static final String EXTRA_THRIFT = "thrift";

    private TextView tvConsigneeName;
    private TextView tvConsigneeAddress;
    private TextView tvConsigneePhone;

    private TextView tvPayType;
    private TextView tvProductPrice;
    private TextView tvFreight;
    private TextView tvMoneyPay;
    private TextView tvMoneyThrift;

    /**
     * Filled only by the company RPC callback. It stays null until that call returns a non-null
     * result, and while it is null the pay button refuses with a toast.
     */
    private String consignee;

    /**
     * Stays null when the company has no office address parts, and is then sent as null in the
     * uploaded order.
     */
    private String consigneeAddress;
    private String consigneePhone;
    /**
     * Holds a PayType index. onCreate replaces it from preferences and the selector dialog
     * replaces it again; any value of zero or less blocks payment both in onClick and in doPay.
     */
    private long payType = 1L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle("确认订单");
        this.setContentView(R.layout.shop_order_confirm_activity);
        tvConsigneeName = (TextView)this.findViewById(R.id.tvConsigneeName);
        tvConsigneeAddress = (TextView)this.findViewById(R.id.tvConsigneeAddress);
        tvConsigneePhone = (TextView)this.findViewById(R.id.tvConsigneePhone);
        tvPayType = (TextView)this.findViewById(R.id.tvPayType);
        SharedPreferences spf = getSharedPreferences("zxrConfig",
                Context.MODE_PRIVATE);
        // With no saved key, ALIPAY's index is used, so a first-time user sees that method
        // selected.
        payType = spf.getLong("payType", PayType.ALIPAY.getIndex());
        BuyMethon buyMethon = PayUtil.getBuyMethonFromPayIndex(payType);
        tvPayType.setText(buyMethon.getPayType().getChineseName());
        tvPayType.setCompoundDrawablesWithIntrinsicBounds(buyMethon.getIvIcon(), null,
                App.getInstance().getResources().getDrawable(R.drawable.icon_listarrow_right), null);
        tvPayType.setOnClickListener(this);
        tvProductPrice = (TextView)this.findViewById(R.id.tvProductPrice);
        tvFreight = (TextView)this.findViewById(R.id.tvFreight);
        tvMoneyPay = (TextView)this.findViewById(R.id.tvMoneyPay);
        tvMoneyThrift = (TextView)this.findViewById(R.id.tvMoneyThrift);
        long amount = this.getIntent().getLongExtra(EXTRA_AMOUNT, 0);
        long thrift = this.getIntent().getLongExtra(EXTRA_THRIFT, 0);

        tvProductPrice.setText(getString(R.string.shop_ordr_product_price, UnitTransformUtil.cent2unit(amount)));
        // Freight is always shown as zero, so the amount to pay shown is the goods amount itself.
        // The saving is only displayed and plays no part in the payment.
        tvFreight.setText(getString(R.string.shop_ordr_freight, "0.00"));
        tvMoneyPay.setText(getString(R.string.shop_ordr_money_pay, UnitTransformUtil.cent2unit(amount)));

        tvMoneyThrift.setText(getString(R.string.shop_ordr_money_thrift, UnitTransformUtil.cent2unit(thrift)));
        // Looks up the company by user id and company id. On success the callback fills the three
        // consignee fields and their views together.
        getRpcTaskManager().addOperation(new RpcInvokeOperation<LogisticsCompanyDetail>()
                .setService(LogisticsCompanyService.class).setMethod("queryById")
                .setParams(UserCache.getUserId(), UserCache.getCompanyId())
                .setCallback(new UICallBack<LogisticsCompanyDetail>() {

                    @Override
                    public void onTaskSucceed(LogisticsCompanyDetail result) {
                        if(result != null){
                            consignee = result.getBossName();
                            consigneePhone = result.getBossPhone();
                            if(result.getOfficeAddress() != null && !result.getOfficeAddress().isEmpty()){
                                // Resets to empty before joining so the loop starts clean. Parts
                                // are joined with no separator; for example, the parts "A区" and
                                // "B路" give "A区B路".
                                consigneeAddress = "";
                                for(String address : result.getOfficeAddress()){
                                    consigneeAddress += address;
                                }
                            }
                            tvConsigneeName.setText(consignee);
                            tvConsigneeAddress.setText(consigneeAddress);
                            tvConsigneePhone.setText(consigneePhone);
                        }

                    }
                })).execute();

    }

    protected void onResume() {
        super.onResume();
        // Sends an analytics event every time the screen comes back to the front, not just when it
        // is first created.
        ZxrUmengEventManager.getInstance().onEvent(this,
                "zxr_Shop_Cart_pay");
    };

    /**
     * Only request code 10 is handled, and the result code is ignored. A pay_result other than
     * success, fail or cancel shows nothing and leaves this screen open. A fail and a cancel both
     * lead to the no_completed list.
     */
    public void onActivityResult(int requestCode, int resultcode, Intent data) {
        switch (requestCode) {
            case 10:
                if (data == null) {
                    App.showToast("数据回调异常");
                } else {
                    String payResult = data.getExtras().getString("pay_result");
                    if (payResult.equalsIgnoreCase("success")) {
                        App.showToast("支付成功！");
                        Intent i = new Intent();
                        i.setClass(this, ShopOrderListActivity.class);
                        i.putExtra("STATUS", "on_route");
                        startActivity(i);
                        this.finish();
                    } else if(payResult.equalsIgnoreCase("fail")){
                        App.showToast("支付失败！");
                        Intent i = new Intent();
                        i.setClass(this, ShopOrderListActivity.class);
                        i.putExtra("STATUS", "no_completed");
                        startActivity(i);
                        this.finish();
                    } else if(payResult.equalsIgnoreCase("cancel")){
                        App.showToast("支付取消！");
                        Intent i = new Intent();
                        i.setClass(this, ShopOrderListActivity.class);
                        i.putExtra("STATUS", "no_completed");
                        startActivity(i);
                        this.finish();
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnPay:
                // Checks run in order: name, then phone, then payment type. Only the first failing
                // check shows a toast, and the address may be empty.
                if(TextUtils.isEmpty(consignee)){
                    notifyPayFailure("收货人姓名不能为空");
                    break;
                }
                if(TextUtils.isEmpty(consigneePhone)){
                    notifyPayFailure("收货人电话不能为空");
                    break;
                }
                if(payType <= 0){
                    notifyPayFailure(getString(R.string.no_support_pay));
                    break;
                }
                UploadShopOrder uploadOrder = new UploadShopOrder();
                uploadOrder.setConsignee(consignee);
                uploadOrder.setConsigneeAddress(consigneeAddress);
                uploadOrder.setConsigneePhone(consigneePhone);
                // Payment runs in three chained steps: create the order from the cart, reload it
                // by the returned id in prepareToPay, then doPay. A null id or a null order stops
                // the chain with a toast, as does an RPC failure at the create step.
                getRpcTaskManager().addOperation(LShopOrder.createByShopCart(UserCache.getUserId(),uploadOrder, new UICallBack<Long>() {

                    @Override
                    public void onTaskSucceed(Long result) {
                        if(result == null){
                            App.showToast("购物车生成订单失败");
                        } else {
                            prepareToPay(result);
                        }
                    }

                    @Override
                    public void onTaskFailure(String failReason) {
                        notifyPayFailure(TextUtils.isEmpty(failReason) ? "购物车生成订单失败" : failReason);
                    }
                })).execute();
                break;
            case R.id.tvPayType:
                // Opens the payment method picker. A null selection leaves payType and the label
                // unchanged.
                final PaymentDialog dialog = new PaymentDialog(this);
                dialog.setOnItemSelectLister(new IPaySelect() {
                    @Override
                    public void onSelect(BuyMethon buyMethon) {
                        MobclickAgent.onEvent(getBaseContext(), "sd_zhifufangshi");
                        if(buyMethon != null){
                            // Changes only the in-memory choice. Nothing in this class writes it
                            // back to the zxrConfig preferences.
                            payType = Long.valueOf(buyMethon.getPayType().getIndex());
                            tvPayType.setText(buyMethon.getPayType().getChineseName());
                            tvPayType.setCompoundDrawablesWithIntrinsicBounds(buyMethon.getIvIcon(), null,
                                    App.getInstance().getResources().getDrawable(R.drawable.icon_listarrow_right), null);
                        }
                    }
                });
                dialog.show();
                break;
            default:
                break;
        }
    }

    private void notifyPayFailure(String msg){
        App.showToast(msg);
    }

    private void prepareToPay(Long id){
        // Loads the order again from the server by its new id, so doPay works on server-side
        // values such as amount and items and not on what this screen shows.
        getRpcTaskManager().addOperation(LShopOrder.getById(UserCache.getUserId(), id,new UICallBack<LShopOrder>() {

            @Override
            public void onTaskSucceed(LShopOrder result) {
                if(result == null){
                    notifyPayFailure("获取订单失败");
                } else {
                    doPay(result);
                }
            }
        })).execute();

    }

    private void doPay(final LShopOrder order){

        // The method chosen on this screen replaces whatever payType the loaded order carried,
        // narrowed from long to int.
        order.payType = (int) payType;
        String subject = "";
        StringBuilder sb = new StringBuilder();
        // These checks run against the reloaded order. Any failure shows a toast and stops before
        // any payment call.
        if(TextUtils.isEmpty(order.consigneePhone)){
            notifyPayFailure("收货电话不能为空");
            return;
        }
        if(order.items == null || order.items.isEmpty()){
            notifyPayFailure("商品内容不能为空");
            return;
        }
        if(order.amount <= 0){
            notifyPayFailure("应付金额不能为空");
            return;
        }
        if(order.payType <= 0){
            notifyPayFailure(getString(R.string.no_support_pay));
            return;
        }
        // Builds the payment subject from the first item. For example, three items where the first
        // is named "笔" give "笔等3件商品", and a single item gives just its name.
        if(order.items.size() > 1){
            subject = order.items.get(0).getShopProduct().getSubjectName() + "等" + order.items.size() + "件商品";
        } else {
            subject = order.items.get(0).getShopProduct().getSubjectName();
        }
        // Collects each item's subject name followed by a comma and skips items with no product or
        // no name. For example, names A and B give "A,B,".
        for(ShopOrderItem item : order.items){
            if(item == null || item.getShopProduct() == null || item.getShopProduct().getSubjectName() == null){
                continue;
            }
            sb.append(item.getShopProduct().getSubjectName());
            sb.append(",");
        }
        // When no item has a name, payment stops here. A non-empty builder also lets the later
        // substring drop the final comma safely.
        if(sb.length() == 0){
            notifyPayFailure("订单货物内容不能为空");
            return;
        }
        if(order.payType == PayType.CASHPAY.getIndex()){
            // Cash payment goes straight to CashPayUtil with the order id and amount in cents.
            // Success and failure both go to the order list, with on_route or no_completed, and
            // close this screen.
            CashPayUtil.pay(this, order.id, Long.valueOf(PayType.CASHPAY.getIndex()), order.amount, new UICallBack<String>() {

                @Override
                public void onTaskSucceed(String result) {
                    App.showToast(getString(R.string.pay_succeed));
                    Intent i = new Intent(getBaseContext(), ShopOrderListActivity.class);
                    i.putExtra("STATUS", "on_route");
                    startActivity(i);
                    finish();
                }

                @Override
                public void onTaskFailure(String failReason) {
                        App.showToast(getString(R.string.pay_fail));
                        Intent i = new Intent(getBaseContext(), ShopOrderListActivity.class);
                        i.putExtra("STATUS", "no_completed");
                        startActivity(i);
                        finish();
                }
            });
        } else if(order.payType == PayType.WEIXIN.getIndex()){
            // The WEIXIN path only hands the order id and a progress-enabled task manager to
            // PayUtil. No result is handled in this method.
            PayUtil.wxPay(this, order.id, getRpcTaskManager().enableProgress(true));
        } else {
            // subject is assigned more than once, so the anonymous callback below cannot capture
            // it. This single-assignment copy can be captured.
            String subjectName = subject;
            getRpcTaskManager().addOperation(LShopOrder.preparePay(UserCache.getUserId(), order,new UICallBack<ShopPayRequest>() {

                @Override
                public void onTaskSucceed(ShopPayRequest result) {
                    // With no request or no callback URL, the method returns silently, with no
                    // toast and no navigation.
                    if(result == null || TextUtils.isEmpty(result.getCallBackUrl())){
                        return;
                    }
                    String callBackUrl = result.getCallBackUrl();
                    if(order.payType == PayType.ALIPAY.getIndex()){

                        PayUtil util = new PayUtil(ShopOrderConfirmActivity.this);
                        // The description is the phone, then "购买", then the item names without the
                        // final comma. The amount goes from cents to units with no formatting, and
                        // the order id is sent as a string. The result arrives later through
                        // payHandler.
                        util.pay(subjectName,order.consigneePhone + "购买" + sb.substring(0,sb.length()-1),
                                UnitTransformUtil.cent2unitNoFormat(order.amount) ,
                                order.id + "", callBackUrl,
                                payHandler);

                    } else if(order.payType == PayType.UNIPAY.getIndex()){
                        UnPayUtil unPayUtil = new UnPayUtil();
                        // UNIPAY starts with the server's third-party trade number as a string,
                        // and needs no subject or amount here.
                        unPayUtil.startPay(ShopOrderConfirmActivity.this, result.getThirdTradeNumber() + "");
                    }
                }

                @Override
                public void onTaskFailure(String failReason) {
                    notifyPayFailure(TextUtils.isEmpty(failReason) ? getString(R.string.pay_fail) : failReason);
                }
            })).execute();
        }

    }

    /**
     * Receives the ALIPAY result string in msg.obj and parses it with Result. Every branch opens
     * the order list and closes this screen. Status 8000 goes to on_route like 9000, so a payment
     * still being confirmed is listed as in progress.
     */
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            Result resultObj = new Result((String) msg.obj);
            String resultStatus = resultObj.resultStatus;
            Intent i = new Intent(getBaseContext(), ShopOrderListActivity.class);
            Log.i("test", "SDK_PAY_FLAG");
            // “9000”代表支付成功，“8000”代表支付结果确认中，其余视为支付失败
            if (TextUtils.equals(resultStatus, "9000")) {
                App.showToast("支付成功");
                Log.i("test", "9000");
                i.putExtra("STATUS", "on_route");
            } else if (TextUtils.equals(resultStatus, "8000")) {
                App.showToast("支付结果确认中");
                Log.i("test", "8000");
                i.putExtra("STATUS", "on_route");
            } else {
                App.showToast("支付失败");
                Log.i("test", "支付失败");
                i.putExtra("STATUS", "no_completed");
            }
            startActivity(i);
            finish();
        }

    };

}
