/*
 * Lets the user top up the site account described by the SiteInfo passed in the intent. Preset
 * amounts come from a recharge dictionary query and fill a grid, with a trailing "more" cell that
 * reveals a free-entry field. Payment methods fill a separate list. On charge, the chosen method
 * and amount are read. Cash pay checks the user's personal balance and asks for confirmation
 * before transferring, while any other method first creates a server order and then hands it to
 * ZxrPay. Success in either path ends the activity with RESULT_OK.
 */
package com.drarilin.androidapp.ui.main.wallet.sitewallet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.app.pay.BuyMethon;
import com.branedor.app.pay.PayUtil;
import com.branedor.app.pay.ZxrPay;
import com.branedor.lib.adapter.PayListAdapter;
import com.branedor.lib.callback.IPayType;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.adapter.BaseListAdapter;
import com.branedor.lib.ui.view.IosDialog;
import com.branedor.lib.util.AbViewUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.lib.util.ZxrLibApiUtil;
import com.branedor.xline.enums.PayType;
import com.branedor.xline.model.Account;
import com.branedor.xline.model.DictValue;
import com.branedor.xline.model.SiteUserAccount;
import com.branedor.xline.model.siteaccount.SiteInfo;

import java.util.ArrayList;
import java.util.List;

public class SiteWalletChargeActivity extends BaseActivity {

    public static final String EXTRA_SITE_INFO = "siteInfo";
    /**
     * Marks the extra free-entry grid cell; charge and getView recognise it by string equality, so
     * a dictionary key equal to this text would be treated as that cell.
     */
    public static final String MORE ="更多";

    //支付请求码
    private static final int PAY_REQUEST_CODE = 5656;

    //支付结果码
    private static final int PAY_RESULT_CANCEL = 2;//未返回结果时的默认值
    private static final int PAY_RESULT_SUCCESS = 0;//支付成功

    LinearLayout ll_other_money;
    EditText et_other_amount;

    ListView lv_charge_type;
    PayListAdapter payAdapter;

    GridView gv_amount_list;
    Button bt_charge;

    SiteInfo siteInfo = null;
    GridAdapter gridAdapter = null;

    int maxMoneyLength = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScaleContentView(R.layout.activity_site_wallet_charge);
        // Without the extra, the return skips initView and initData, so no views are bound and no
        // requests are sent before the activity finishes.
        siteInfo = (SiteInfo) getIntent().getSerializableExtra(EXTRA_SITE_INFO);
        if (siteInfo == null) {
            App.showToast("参数错误");
            finish();
            return;
        }
        initView();
        initData();
    }

    private void initView() {
        gv_amount_list = (GridView) findViewById(R.id.gv_ammount_list);
        gridAdapter = new GridAdapter(this);
        gv_amount_list.setAdapter(gridAdapter);

        ll_other_money = (LinearLayout) findViewById(R.id.ll_other_money);
        et_other_amount = (EditText) findViewById(R.id.et_other_ammount);

        lv_charge_type = (ListView) findViewById(R.id.lv_charge_type);

        bt_charge = (Button) findViewById(R.id.bt_charge);
        bt_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                charge();
            }
        });
    }

    private void initData() {
        // On a null or empty result the grid gets no data at all, not even the "more" cell, so
        // charge can only ever report that no amount was chosen.
        ZxrLibApiUtil.queryRechargeDictValue(getRpcTaskManager(), new UICallBack<List<DictValue>>() {
            @Override
            public void onTaskSucceed(List<DictValue> result) {
                if (result == null || result.size() == 0) {
                    return;
                }
                List<ChargeMoney> moneyList = new ArrayList<>();
                for (DictValue dictValue : result) {
                    ChargeMoney money = new ChargeMoney();
                    money.amount = dictValue.getKey();
                    money.isSelect = false;
                    moneyList.add(money);

                    // Tracks the character length of the longest dictionary key; it only grows, so
                    // a repeated query never shrinks it.
                    int currentSize = money.amount.length();
                    if (currentSize > maxMoneyLength) {
                        maxMoneyLength = currentSize;
                    }
                }
                // The "more" cell is appended after every preset, so it is always the last grid
                // position.
                ChargeMoney moreMoney = new ChargeMoney();
                moreMoney.amount = MORE;
                moreMoney.isSelect = false;
                moneyList.add(moreMoney);

                gridAdapter.setData(moneyList);
            }
        });

        // Progress is disabled for this second query, which runs alongside the dictionary query.
        PayUtil.queryPayTypeList(getRpcTaskManager().enableProgress(false), this,
                new IPayType() {
                    @Override
                    public void onPayTypes(ArrayList<BuyMethon> chargeTypes, PayType selectPayType) {
                        // Only the initial highlight changes here; chargeTypes is passed on
                        // unchanged, so cash can still be picked from the list.
                        if (selectPayType == null || selectPayType == PayType.CASHPAY) {
                            selectPayType = PayType.ALIPAY;
                        }
                        if (chargeTypes != null) {
                            payAdapter = new PayListAdapter(SiteWalletChargeActivity.this, chargeTypes, selectPayType);
                            lv_charge_type.setAdapter(payAdapter);
                        }
                    }
                });
    }

    private void charge() {
        // payAdapter stays null until pay types arrive with a non-null list, so taps before then
        // return silently.
        if(gridAdapter == null || payAdapter == null) return;
        final PayType selectPayType = payAdapter.getSelectPayType();
        if (selectPayType == null) {
            App.showToast("请选择支付方式");
            return;
        }

        ChargeMoney selectMoney = gridAdapter.getSelectMoney();
        if(selectMoney == null) {
            App.showToast("请选择金额");
            return;
        }
        long amount = 0l;
        String amountStr = selectMoney.amount;
        // The typed text goes through unit2cent so it matches the preset keys, which getView
        // renders with cent2unitPrint; a preset key such as "5000" is parsed straight to 5000.
        if(amountStr.equals(MORE)) {
            if(TextUtils.isEmpty(et_other_amount.getText().toString())) {
                App.showToast("请输入充值金额");
                return;
            }
            amount = UnitTransformUtil.unit2cent(et_other_amount.getText().toString());
        } else {
            amount = Long.parseLong(amountStr);
        }

        // Catches a typed amount that converts to zero or less; preset keys reach here only after
        // Long.parseLong.
        if(amount <= 0l) {
            App.showToast("充值金额必须大于0");
            return;
        }
        Long siteId = siteInfo.getSiteId();
        Long siteAccountId = siteInfo.getSiteAccountId();

        // Cash pay creates no order and never starts an external payment.
        if (selectPayType == PayType.CASHPAY) {
            cashPay(siteId, siteAccountId, amount);
            return;
        }

        // A final copy is needed because amount is reassigned above and the anonymous callback can
        // only capture final locals.
        final long amountValue = amount;
        ZxrLibApiUtil.rechargeSite(getRpcTaskManager(), siteId, siteAccountId, amount, selectPayType,
                new UICallBack<SiteUserAccount>() {
                    @Override
                    public void onTaskSucceed(SiteUserAccount result) {
                        // The order id comes from the server response; onActivityResult reacts
                        // only to PAY_REQUEST_CODE.
                        ZxrPay.pay(SiteWalletChargeActivity.this, selectPayType, amountValue, result.getOrderId());
                    }
                });
    }

    private void cashPay(final Long siteId, final Long siteAccountId, final Long amount) {
        // The balance is fetched anew on every cash attempt, with progress shown.
        ZxrApiUtil.queryAccountByUserId(getRpcTaskManager().enableProgress(true), UserCache.getUserId(),
                new UICallBack<Account>() {
                    @Override
                    public void onTaskSucceed(Account result) {
                        Long balance = result.getBalance();
                        // Equal amounts pass; for example, a balance of 3000 with an amount of
                        // 5000 shows the toast and no dialog is built.
                        if (amount > balance) {
                            App.showToast("余额不足");
                            return;
                        }
                        // Both formatted strings are used only in the confirmation text; the
                        // transfer itself sends the raw amount.
                        String balanceStr = UnitTransformUtil.cent2unit(balance, 2);
                        String amountStr = UnitTransformUtil.cent2unit(amount, 2);
                        StringBuilder contentSb = new StringBuilder();
                        contentSb.append("您个人现金账户余额:")
                                 .append(balanceStr)
                                 .append("元，本次操作将转入")
                                 .append(amountStr)
                                 .append("元至网点账户，请确认是否执行转账操作？");
                        final IosDialog dialog = new IosDialog(SiteWalletChargeActivity.this, "操作提醒",
                                contentSb.toString(), "取消", "确认");
                        dialog.setLeftClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setRightClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The transfer is sent only on confirm; the dialog closes right
                                // after the request is issued, without waiting for its result.
                                ZxrLibApiUtil.rechargeCash(getRpcTaskManager().enableProgress(false), siteId, siteAccountId,
                                        amount, new UICallBack<Void>() {
                                            @Override
                                            public void onTaskSucceed(Void result) {
                                                App.showToast("充值成功");
                                                // RESULT_OK tells the caller the site account
                                                // changed, matching what onActivityResult sets after
                                                // a successful external payment.
                                                setResult(RESULT_OK);
                                                finish();
                                            }
                                        });
                                dialog.dismiss();
                            }
                        });
                        dialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and RESULT_OK must match before data is read; payResult falls back
        // to PAY_RESULT_CANCEL when the extra is absent.
        if (requestCode == PAY_REQUEST_CODE && resultCode == RESULT_OK) {
            int payResult = data.getIntExtra("payResult", PAY_RESULT_CANCEL);
            Log.d("onActivityResult: ", "PayResult:" + payResult);
            // Any result other than success leaves the activity open so the user can try again.
            if (payResult == PAY_RESULT_SUCCESS)
            {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * amount holds either a dictionary key or MORE; after any tap in the grid at most one item has
     * isSelect set.
     */
    private class ChargeMoney {
        boolean isSelect = false;
        String amount;
    }

    private class GridAdapter extends BaseListAdapter<ChargeMoney> {
        public GridAdapter(Context context) {
            super(context);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are already inflated and scaled, so scaling runs only once per new
            // view.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_charge_amount, null);
                AbViewUtil.scaleContentView((ViewGroup) convertView);
            }
            TextView tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            final ChargeMoney item = getItem(position);
            // Preset keys are parsed as long and shown with a currency sign; the MORE cell shows
            // its own text.
            if(item.amount != null && !item.amount.equals(MORE)) {
                long amount = Long.parseLong(item.amount);
                tv_money.setText("￥" + UnitTransformUtil.cent2unitPrint(amount));
            } else {
                tv_money.setText(MORE);
            }
            if (item.isSelect) {
                tv_money.setBackgroundResource(R.drawable.select_true);
            } else {
                tv_money.setBackgroundResource(R.drawable.select_false);
            }
            // The listener is set on every bind so that a recycled view captures the item now at
            // this position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every item first keeps selection single; notifyDataSetChanged then
                    // redraws all backgrounds.
                    for(ChargeMoney chargeMoney : getData()) {
                        chargeMoney.isSelect = false;
                    }
                    item.isSelect = true;
                    // The free-entry row shows only while MORE is selected; hiding it keeps any
                    // typed text, which charge reads only when MORE is chosen.
                    if(item.amount.equals(MORE)) {
                        ll_other_money.setVisibility(View.VISIBLE);
                    } else {
                        ll_other_money.setVisibility(View.GONE);
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        /**
         * Returns the first selected item, or null before any cell has been tapped.
         */
        ChargeMoney getSelectMoney() {
            for(ChargeMoney chargeMoney : getData()) {
                if(chargeMoney.isSelect) {
                    return chargeMoney;
                }
            }
            return null;
        }
    }
}
