/*
 * Records a delivery-fee payment for one ticket passed in by the caller. onCreate reads the ticket
 * and binds views, then queries the account-info list; the first entry becomes the default
 * settlement method. Listeners are attached only after that query succeeds. The payer defaults to
 * the current user. The payment method and payer can be swapped through SelectSettleTypeActivity
 * and SelectManActivity, whose results arrive in onActivityResult. Confirm builds a
 * PaymentTicketModel from the typed amount, voucher number, payer, settlement mode and ticket,
 * then posts it. On success the activity returns RESULT_OK, which the caller uses to clear its
 * selection and reload.
 */
package com.drarilin.androidapp.ui.main.finance;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.comm.SelectManActivity;
import com.drarilin.androidapp.ui.main.wallet.walletUtils.SelectSettleTypeActivity;
import com.drarilin.androidapp.utils.HelpUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.User;
import com.branedor.xline.model.finance.AccountinfoMode;
import com.branedor.xline.model.finance.PaymentTicketModel;

import java.util.ArrayList;
import java.util.List;

public class PaySendFeeActivity extends BaseActivity {

    /**
     * Extra key under which the caller stores the Serializable Ticket to be paid.
     */
    public static final String    TICKET              = "ticket_from_front_activity";
    /**
     * Request code the list screen uses when starting this activity; it matches on this value to
     * clear its selection after a successful payment.
     */
    public static final int       TICKET_REQUEST_CODE = 0x888;
    // 运单列表
    private List<Ticket>          tickets;
    private EditText              tvValue;
    private TextView              tvConfirm;
    // 金额文字提示
    private TextView              tv_total_hint;
    // 收款文字提示
    private TextView              tv_handler_hint;
    // 交易方式
    private TextView              tv_account_type;
    // 科目名称
    private TextView              tv_subject_name;
    // 收款人名称
    private TextView              tv_handler;
    // 收款金额
    private TextView              tv_receive_money_all;
    // 手工单号
    private EditText              et_manual_number;
    /**
     * Updated on every edit of the manual-number field; stays null if the field is never touched.
     */
    private String                manualVoucherNo;
    /**
     * The payer whose user id is sent with the payment; it starts as the current user and is
     * replaced by the SelectManActivity result.
     */
    private ChildUser             receChildUser;
    /**
     * The settlement method sent with the payment; it starts as the first query result and is
     * replaced by the SelectSettleTypeActivity result.
     */
    private AccountinfoMode       accountinfoMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_send_fee);

        getExtras();
        findView();
        getSettleType();

    }

    private void getExtras() {
        // The model keeps a list, but this screen only ever fills it with the single ticket from
        // the intent.
        Ticket ticket = (Ticket) getIntent().getSerializableExtra(TICKET);
        if (ticket == null) {
            App.showToastShort("获取运单失败!");
            finish();
        } else {
            tickets = new ArrayList<Ticket>();
            tickets.add(ticket);
        }
    }

    private void getSettleType() {
        long userId = UserCache.getUserId();
        // 分公司id
        long comId = UserCache.getCompanyId();
        // 站点id
        long siteId = UserCache.getSiteId();
        // Progress display is enabled, so the screen is blocked until the settlement methods load.
        ZxrApiUtil.queryAccountinfolist(getRpcTaskManager().enableProgress(true),
                userId,
                comId,
                siteId,
                new UICallBack<List<AccountinfoMode>>() {
                    @Override
                    public void onTaskSucceed(List<AccountinfoMode> result) {
                        // A null or empty result leaves nothing to pay with, so the screen closes
                        // instead of showing a form.
                        if (result != null && !result.isEmpty()) {
                            accountinfoMode = result.get(0);
                            initView();
                        } else {
                            App.showToastShort("结算方式缺失!");
                            finish();
                        }
                    }

                });
    }

    private void findView() {
        tvValue = (EditText) findViewById(R.id.tvValue);
        tvConfirm = (TextView) findViewById(R.id.tvConfirm);
        tv_handler_hint = (TextView) findViewById(R.id.tv_handler_hint);
        tv_handler_hint.setText("付款人");
        tv_account_type = (TextView) findViewById(R.id.tv_account_type);
        tv_subject_name = (TextView) findViewById(R.id.tv_subject_name);
        tv_handler = (TextView) findViewById(R.id.tv_handler);
        tv_total_hint = (TextView) findViewById(R.id.tv_total_hint);
        tv_receive_money_all = (TextView) findViewById(R.id.tv_receive_money_all);
        tv_total_hint.setText("付款金额");
        tv_subject_name.setText("送货费");
        et_manual_number = (EditText) findViewById(R.id.et_manual_number);
    }

    /**
     * Runs only after a settlement method has loaded, so accountinfoMode is non-null when its name
     * is shown and when confirm builds the model.
     */
    private void initView() {
        // The read-only total is hidden and the editable amount shown, because here the user types
        // the amount to pay.
        tv_receive_money_all.setVisibility(View.GONE);
        tvValue.setVisibility(View.VISIBLE);
        tv_account_type.setText(accountinfoMode.getAccountTypeName());
        tv_account_type.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(PaySendFeeActivity.this, SelectSettleTypeActivity.class), SelectSettleTypeActivity.SELECT_SETTLE_TYPE);
            }
        });
        // 收款人默认为当前用户
        receChildUser = new ChildUser();
        User user = new User();
        user.setId(UserCache.getUserId());
        user.setName(UserCache.getUserName());
        receChildUser.setUser(user);
        tv_handler.setText(UserCache.getUserName());
        tv_handler.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaySendFeeActivity.this, SelectManActivity.class);
                startActivityForResult(intent, SelectManActivity.SELECT_MAN_TAG);
            }
        });
        et_manual_number.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                manualVoucherNo = et_manual_number.getText().toString().trim();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {// 点击确定付款

            @Override
            public void onClick(View view) {
                // unit2cent converts the typed text; a null result becomes 0 through zeroIfNull,
                // so empty or unconvertible input hits the same toast as a zero or negative
                // amount.
                Long value = LongUtil.zeroIfNull(UnitTransformUtil.unit2cent(tvValue.getText().toString().trim()));
                if (value <= 0) {
                    App.showToastShort("请输入付款金额!");
                    return;
                } else {
                    PaymentTicketModel model = new PaymentTicketModel();
                    model.setManualVoucherNo(manualVoucherNo);
                    model.setUserId(receChildUser.getUser().getId());
                    model.setTotalAmount(value);
                    model.setAccountinfoMode(accountinfoMode);
                    model.setTicketList(tickets);
                    // Without enableProgress, this call runs with the task manager's default
                    // progress setting.
                    ZxrApiUtil.paymentDeliveryChargeTicket(getRpcTaskManager(),
                            model,
                            new UICallBack<Void>() {
                                @Override
                                public void onTaskSucceed(Void result) {
                                    App.showToastShort("付款成功!");
                                    // RESULT_OK tells the list screen the payment went through, so
                                    // it drops its selection and reloads.
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that were confirmed update the form; a cancelled picker keeps the earlier
        // choice.
        if (resultCode == RESULT_OK) {
            if (requestCode == SelectSettleTypeActivity.SELECT_SETTLE_TYPE) {
                // The chosen mode arrives under the "TYPE_MODE" extra and replaces the default, so
                // the next confirm sends it.
                accountinfoMode = (AccountinfoMode) data.getSerializableExtra("TYPE_MODE");
                tv_account_type.setText(accountinfoMode.getAccountTypeName());
            }
        }
        // This check is separate from the one above; each request code is handled by its own
        // branch.
        if (requestCode == SelectManActivity.SELECT_MAN_TAG && resultCode == RESULT_OK) {
            // A missing intent leaves the current payer unchanged.
            if (data == null) {
                return;
            }
            receChildUser = (ChildUser) data.getSerializableExtra("select_man_result");
            tv_handler.setText(receChildUser.getUser().getName());
        }
    }

    @Override
    public boolean isDisPlayHelp() {
        return true;
    }

    @Override
    public void helpOL() {
        HelpUtil.intentFinance(PaySendFeeActivity.this);
    }
}
