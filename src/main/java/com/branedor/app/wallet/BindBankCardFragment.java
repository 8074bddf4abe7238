/*
 * Binds a debit card to the user's real-name identity, confirmed by an SMS code. loadData fills
 * the disabled name field from the real-name lookup; the user picks a bank from a dialog and
 * enters the card number and reserved phone. verify() validates the input through verifyInput,
 * starts a 60-second countdown on the code button and calls saveBankAccount, keeping the returned
 * token plus the card number and phone it was sent for. bindCard validates again and submits
 * bindCardOk only while that token exists and both inputs are unchanged; success closes the
 * screen.
 */
package com.branedor.app.wallet;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branedor.app.ZxrApp;
import com.branedor.app.ZxrLibFragment;
import com.branedor.lib.R;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.EmojiFilterEditText;
import com.branedor.lib.util.AppUtil;
import com.branedor.lib.util.ZxrLibApiUtil;
import com.branedor.xline.model.BankList;
import com.branedor.xline.model.pay.BindcardInfo;
import com.branedor.xline.model.pay.RealnameInfo;

import java.util.List;

/**
 * 绑定银行卡页面
 */
public class BindBankCardFragment extends ZxrLibFragment implements View.OnClickListener {

    private EditText etUserName; // 用户姓名
    private EditText etBankNo; // 银行卡号
    private EditText etPhone; // 预留手机号
    /**
     * Holds the single entry picked in the bank dialog. verifyInput requires it and reads its code
     * and name from it.
     */
    private BankList mBankList;
    private TextView tvChosedBank; // 所属银行
    private EditText etVerify; // 验证码
    private String bindCardVerify; // 发送验证码后返回的绑卡标识，确认绑定时使用
    private String bindCardBankNo; // 获取验证码时的银行卡号
    private String bindCardPhone; // 获取验证码时的预留手机号
    private Button btnVerify = null;
    /**
     * Stays null when the real-name lookup returns nothing; verifyInput then leaves the id card
     * number and user name unset.
     */
    private RealnameInfo realnameInfo = null;
    /**
     * A new countdown is created on each verify() call and cancelled in onDestroyView.
     */
    private TimeCount timeCount;

    @Override
    public int getLayoutId() {
        return R.layout.bind_bank_card_layout;
    }

    @Override
    public String getTitle() {
        return getString(R.string.bind_bank);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (view != null) {
            initUI(view);
            loadData();
        }
    }

    private void initUI(View view) {
        etUserName = (EditText) view.findViewById(R.id.et_username); // 用户姓名
        tvChosedBank = (TextView) view.findViewById(R.id.tvChosedBank); // 所属银行
        tvChosedBank.setOnClickListener(this);
        // The holder name is never typed here; it is only filled in from realnameInfo.
        etUserName.setEnabled(false);
        etBankNo = (EditText) view.findViewById(R.id.et_bank_no); // 银行卡号
        etVerify = (EditText) view.findViewById(R.id.et_verify); // 验证码
        // 关键说明
        view.findViewById(R.id.ivExplain).setOnClickListener(this);
        btnVerify = (Button) view.findViewById(R.id.btn_verify);
        btnVerify.setOnClickListener(this);
        Button baBind = (Button) view.findViewById(R.id.btn_bind);
        baBind.setOnClickListener(this);
        etPhone = (EmojiFilterEditText) view.findViewById(R.id.et_phone);
    }

    /**
     * 获取用户的真实资料
     */
    private void loadData() {
        // 获取真实姓名，结果可能为null
        ZxrLibApiUtil.realNameInfo(getRpcTaskManager().enableProgress(true), getActivity(), new UICallBack<RealnameInfo>() {
            @Override
            public void onTaskSucceed(RealnameInfo result) {
                realnameInfo = result;
                if (realnameInfo != null) {
                    etUserName.setText(realnameInfo.getName());
                }
            }
        });

    }

    /**
     * 数据的输入及验证
     *
     * @return 输入有效时返回绑卡信息，否则返回null
     */
    public BindcardInfo verifyInput() {
        // Checks name, card number, phone, then bank, in that order; the first missing one is
        // toasted and null is returned. verify() and bindCard both depend on this.
        BindcardInfo bindcardInfo = null;

        String userName = etUserName.getText().toString().trim(); // 持卡人姓名
        String bankNo = etBankNo.getText().toString().trim(); // 银行卡号
        String userPhone = etPhone.getText().toString().trim(); // 预留手机号

        if (TextUtils.isEmpty(userName)) {
            ZxrApp.showToast("请输入持卡人姓名");
        } else if (TextUtils.isEmpty(bankNo)) {
            ZxrApp.showToast("请输入银行卡号码");
        } else if (TextUtils.isEmpty(userPhone)) {
            ZxrApp.showToast("请输入预留手机号码");
        } else if (mBankList == null) {
            ZxrApp.showToast("请选择所属银行");
        } else {
            bindcardInfo = new BindcardInfo();
            // Card type, id type, account type and terminal type are fixed codes, sent unchanged
            // on every request.
            bindcardInfo.setAccCardType("PR");
            bindcardInfo.setIdCardType("01");
            // The user name sent comes from realnameInfo, not from the field text.
            if (realnameInfo != null) {
                bindcardInfo.setIdCardNo(realnameInfo.getIdCardNum());
                bindcardInfo.setUserName(realnameInfo.getName());
            }
            bindcardInfo.setBankCode(mBankList.getBankCode());
            bindcardInfo.setBankAccountType("DEBIT");
            bindcardInfo.setBranchBankName(mBankList.getBankName());
            bindcardInfo.setUserIp(AppUtil.getIp());
            bindcardInfo.setTerminalType("0");

            bindcardInfo.setTerminalId(ZxrApp.getInstance().getDeviceId_2());
            bindcardInfo.setBankAccountNo(bankNo);
            bindcardInfo.setBankCardPhone(userPhone);
        }

        return bindcardInfo;
    }

    @Override
    public void onClick(View v) {
        // Routes the four click targets registered in initUI: bind, request code, choose bank and
        // the explanation icon.
        int id = v.getId();
        if (id == R.id.btn_bind) { // 绑定
            bindCard();
        } else if (id == R.id.btn_verify) { // 获取验证码
            verify();
        } else if (id == R.id.tvChosedBank) { // 所属银行
            chooseBank();
        } else if (id == R.id.ivExplain) { // 说明
            nameBindNotify();
        }

    }

    /**
     * 绑定
     */
    private void bindCard() {
        BindcardInfo info = verifyInput();
        if (info != null) {
            // Needs the code field filled and a token obtained for exactly the current card number
            // and phone.
            String verify = etVerify.getText().toString().trim();
            if (TextUtils.isEmpty(verify)) {
                ZxrApp.showToast("请输入手机验证码");
            } else if (TextUtils.isEmpty(bindCardVerify)
                    || !TextUtils.equals(bindCardBankNo, info.getBankAccountNo())
                    || !TextUtils.equals(bindCardPhone, info.getBankCardPhone())) {
                // Example: the code is requested for card A, then the card field is changed to B.
                // bindCardBankNo no longer equals the input, so the user must request a new code.
                ZxrApp.showToast("手机验证码错误，请重新获取");
            } else {
                // Sends the stored token together with the typed code; on success it shows a toast
                // and closes the screen.
                ZxrLibApiUtil.bindCardOk(getRpcTaskManager().enableProgress(true), bindCardVerify, verify, new UICallBack<Void>() {
                    @Override
                    public void onTaskSucceed(Void result) {
                        ZxrApp.showToast("绑定银行卡成功");
                        BindBankCardFragment.this.finish();
                    }
                });
            }
        }

    }

    /**
     * 获取银行列表
     */
    private void chooseBank() {
        // The bank list is fetched again on each tap; a null or empty result shows no dialog.
        ZxrLibApiUtil.queryAllBankList(getRpcTaskManager().enableProgress(true), new UICallBack<List<BankList>>() {
            @Override
            public void onTaskSucceed(List<BankList> result) {
                if (result != null && result.size() > 0) {
                    ChooseBankCardDialog<BankList> chooseBankCardDialog = new ChooseBankCardDialog<BankList>(mContext, new ChooseBankCallback<BankList>() {
                        @Override
                        public void onSucceed(BankList t) {
                            mBankList = t;
                            if (t != null) {
                                mBankList = t;
                                tvChosedBank.setText(t.getBankName());
                            }
                        }

                        @Override
                        public String getDescribe(BankList t) {
                            return t.getBankName();
                        }
                    }, result);
                    if (!chooseBankCardDialog.isShowing()) {
                        chooseBankCardDialog.show();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown so it no longer updates btnVerify once the view is gone.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroyView();
    }

    /**
     * 短信验证
     */
    private void verify() {
        final BindcardInfo bindcardInfo = verifyInput();
        if (bindcardInfo != null) {
            // The 60-second countdown with 1-second ticks starts before saveBankAccount answers,
            // so it runs even if that request fails.
            timeCount = new TimeCount(60000, 1000, btnVerify, "获取验证码");
            timeCount.start();
            ZxrLibApiUtil.saveBankAccount(getRpcTaskManager().enableProgress(true).enableErrToast(true), bindcardInfo, new UICallBack<String>() {
                @Override
                public void onTaskSucceed(String result) {
                    // 保存绑卡标识，确认绑定时提交
                    bindCardVerify = result;
                    bindCardBankNo = bindcardInfo.getBankAccountNo();
                    bindCardPhone = bindcardInfo.getBankCardPhone();
                    ZxrApp.showToast(getString(R.string.send_sms_verify, bindcardInfo.getBankCardPhone()));
                }
            });
        }
    }

    /**
     * 显示说明对话框
     */
    public void nameBindNotify() {
        // The explanation dialog closes through its tvConfirm button or by a tap outside it.
        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(mContext);
        View dialogView = View.inflate(mContext, R.layout.dialog_explain, null);
        TextView tvConfirm = (TextView) dialogView.findViewById(R.id.tvConfirm);
        dialog.setView(dialogView);
        final android.app.AlertDialog alertDialog = dialog.create();
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Shows the branch help text in a focusable popup anchored below v, with a transparent
     * background.
     */
    public void showBranchHelpHint(View v) {
        View contentView = View.inflate(getActivity(), R.layout.help_dialog_right, null);
        TextView tvhint = (TextView) contentView.findViewById(R.id.tv_hint);
        tvhint.setText(R.string.branch_help_hint);

        PopupWindow mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));

        mPopupWindow.showAsDropDown(v);
    }
}
