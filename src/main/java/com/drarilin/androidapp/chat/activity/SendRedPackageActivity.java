/*
 * Collects a count, an amount and a message for a group red packet, and keeps the send button
 * enabled only while both numbers are in range. It sends the packet over RPC after a wallet
 * password check. Each edit of the count or amount runs stateSwitch, and an amount edit also
 * refreshes the total shown. sendRedPackage parses the fields and passes them to
 * executeSendRedPkg; subclasses can replace that method and otherInitUI. On success, the new
 * packet id and message go back to the caller through setResult.
 */
package com.drarilin.androidapp.chat.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.app.wallet.PwdCallback;
import com.branedor.app.wallet.WalletUntil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.service.RedPacketService;

import java.text.DecimalFormat;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 发红包
 */
@EActivity(R.layout.send_red_package_layout)
public class SendRedPackageActivity extends BaseActivity {

    private static final String TAG = SendRedPackageActivity.class.getSimpleName();

    /**
     * Upper bounds checked in stateSwitch: at most 100 packets, and at most 200 in the amount
     * field, which holds the total in yuan.
     */
    private static final int MAX_NUM = 100;
    private static final int MAX_MONEY = 200;

    @Extra
    String groupId;

    /**
     * Member count of the group, shown through the group_num string.
     */
    @Extra
    int groupNum;
    @ViewById
    Button btn_put_money;
    @ViewById
    EditText et_red_num;
    @ViewById
    EditText et_red_content;
    @ViewById
    EditText et_red_money;
    @ViewById
    TextView tv_money;
    @ViewById
    TextView tv_error_hint;
    @ViewById
    TextView tv_group_num;

    @AfterViews
    void initUI() {
        // Starts disabled because both fields start empty, and an empty field parses to 0.
        btn_put_money.setEnabled(false);

        tv_group_num.setText(getString(R.string.group_num, groupNum));

        showMoney(0);

        // Runs last, so a subclass's changes override the defaults set above.
        otherInitUI();
    }

    /**
     * 不同界面的，某些特有的ui控制
     */
    protected void otherInitUI() {

    }

    @AfterTextChange(R.id.et_red_num)
    void redNumChange(Editable s) {
        stateSwitch();
    }

    @AfterTextChange(R.id.et_red_money)
    void redMoneyChange(Editable s) {

        // An empty or unparseable amount reads as 0, so the total then shows 0.00.
        float money = getMoney();
        showMoney(money);

        stateSwitch();
    }

    private void showMoney(float money) {
        // The pattern keeps at least one integer digit and exactly two decimals: 5 shows as 5.00,
        // 0.5 as 0.50, and 3.456 as 3.46.
        DecimalFormat fnum = new DecimalFormat("##0.00");
        String s = fnum.format(money);
        tv_money.setText(getString(R.string.red_money, s));
    }

    /**
     * 根据红包个数和金额切换发送按钮与错误提示的状态
     */
    private void stateSwitch() {
        float num = getNum();
        float money = getMoney();

        // Both values must be positive and within bounds; for example, count 10 with amount 50
        // enables the button and hides the hint.
        if (num > 0 && num <= MAX_NUM && money > 0 && money <= MAX_MONEY) {
            btn_put_money.setEnabled(true);

            tv_error_hint.setVisibility(View.INVISIBLE);
        } else {
            btn_put_money.setEnabled(false);

            // 个数或金额超出上限时显示提示
            if (num > MAX_NUM) {

                tv_error_hint.setVisibility(View.VISIBLE);

                tv_error_hint.setText("一次最多可发100个红包");
            } else if (money > MAX_MONEY) {

                tv_error_hint.setVisibility(View.VISIBLE);

                tv_error_hint.setText("单次支付金额不可超过" + MAX_MONEY + " 元");
            }

            // 个数为0且金额未超限时隐藏提示
            else if (num == 0 && money <= MAX_MONEY) {

                tv_error_hint.setVisibility(View.INVISIBLE);

                // 金额为0且个数未超限时隐藏提示
            } else if (money == 0 && num <= MAX_NUM) {

                tv_error_hint.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Parsed as a float so that input like "1.5" does not throw here; anything unparseable,
     * including an empty field, yields 0.
     */
    private float getNum() {
        String numStr = et_red_num.getText().toString();

        float num = 0;

        try {
            num = Float.parseFloat(numStr);
        } catch (NumberFormatException e) {

        }
        return num;
    }

    private float getMoney() {
        String moneyStr = et_red_money.getText().toString();

        float money = 0;
        try {
            money = Float.parseFloat(moneyStr);
        } catch (NumberFormatException e) {

        }
        return money;
    }

    /**
     * Only reachable with the button enabled; a count that is not a whole number, such as "1.5",
     * still passes stateSwitch, so nothing is sent for it.
     */
    public void sendRedPackage(View v) {
        String moneyStr = et_red_money.getText().toString(); // 红包总金额
        String numStr = et_red_num.getText().toString(); // 红包个数

        String tempStr = et_red_content.getText().toString();

        // An empty message falls back to the field's hint text, so the layout must give
        // et_red_content a hint.
        if (TextUtils.isEmpty(tempStr))
            tempStr = et_red_content.getHint().toString();

        final String content = tempStr;  // 红包内容

        final Long money = UnitTransformUtil.unit2cent(moneyStr);

        final Long num;
        try {
            num = Long.parseLong(numStr);
        } catch (NumberFormatException e) {
            return;
        }

        executeSendRedPkg(money, num, content);
    }

    public void executeSendRedPkg(final Long money, final Long num, final String content) {

        // The RPC is queued only in onSucceed of the password dialog. The entered password is the
        // last parameter of createForGroup, after the sender id, amount, count, message and
        // groupId.
        WalletUntil.pwdGuideDialog(this, new PwdCallback() {
            @Override
            public void onSucceed(String pwdStr) {
                getRpcTaskManager().enableProgress(true).enableProgress(true).addOperation(new RpcInvokeOperation<Long>().setService(RedPacketService.class).setMethod("createForGroup")
                        .setParams(UserCache.getUserId(), money, num, content, groupId, pwdStr).setCallback(new UICallBack<Long>() {
                            @Override
                            public void onTaskSucceed(Long result) {
                                Log.i(SendRedPackageActivity.class.getSimpleName(), "获取的红包ID:" + result);

                                // The caller must read these extra keys with exactly this
                                // spelling; the id is passed as a String.
                                Intent intent = new Intent();
                                intent.putExtra("redPackageCotent", content);
                                intent.putExtra("redPackageId", String.valueOf(result));
                                setResult(ChatActivity.RESULT_CODE_RED_PACKAGE, intent);

                                // finish runs only after a successful call, closing the form with
                                // the result set above.
                                finish();
                            }
                        })).execute();
            }
        });

    }

}
