/*
 * Shows a bottom-anchored dialog where the user confirms a payment or a receipt for a ticket and
 * then hands the amounts to a ReceiptDialogListener. The constructor only stores its inputs;
 * onCreate inflates the layout, findView looks up the views, and initView shows or hides rows and
 * attaches text watchers according to the DialogType. When the bill-reduce flag is set before the
 * dialog is created, reduction panels appear. Watchers keep recvFee, reduceFee, handlFee,
 * valueModified and the reason in step with what is typed. On confirm, onClick checks the input,
 * picks one listener callback from the type and derateType, and dismisses.
 */
package com.drarilin.androidapp.ui.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.comm.SelectManActivity;
import com.drarilin.androidapp.ui.main.order.myEnum.DialogType;
import com.drarilin.androidapp.ui.main.wallet.walletUtils.SelectSettleTypeActivity;
import com.drarilin.androidapp.ui.views.autoLayoutWidget.AutoRadioGroup;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.branedor.lib.ui.view.EmojiFilterEditText;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.DerateType;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.model.TicketDetail;
import com.branedor.xline.model.TicketPrice;
import com.branedor.xline.model.TicketTransfer;
import com.branedor.xline.model.finance.AccountinfoMode;
import com.branedor.xline.model.finance.PaymentTicketModel;

/**
 * Handles its own clicks for the confirm button, the person field and the settle-type field; the
 * host Activity receives the results of the two selection screens it starts.
 */
public class ReceiptDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "ReceiptDialog";
    /**
     * 收款金额
     */
    private long value = 0;
    /**
     * 手续费
     */
    private long handlFee = 0;
    private TextView tvTotal;
    private TextView etName;
    private AutoLinearLayout llTotal;
    private AutoRelativeLayout llFreight;
    private EmojiFilterEditText etFreight;
    private EmojiFilterEditText tvValue;
    private AutoLinearLayout llHandleNumber;
    private AutoLinearLayout llItemType;//钱更项目
    /**
     * When this is null, confirming validates input but neither calls back nor dismisses the
     * dialog.
     */
    private ReceiptDialogListener listener = null;
    /**
     * Set to value in initView and then rewritten by the tvValue watcher, so it holds the amount
     * currently typed, kept in the same long units as value; a blank field gives 0 through
     * LongUtil.zeroIfNull.
     */
    private Long valueModified;
    private Activity context;
    /**
     * actualFreight and freight are only filled for TYPE_PAY_CARGO when the ticket price has a
     * goods-money freight; they feed the initial deductible freight in initView.
     */
    private Long actualFreight = 0L;
    private Long freight = 0L;
    private DialogType type;
    private String manualVoucherNo;
    private TextView tvSubjectName;
    private PaymentTicketModel paymentTicketModel;
    private TextView tvSettleType;
    private ChildUser childUser;
    private AccountinfoMode settleType;
    private PaymentType paymentType;
    private View viewPingzheng;
    private View viewItemType;
    private View viewTotal;
    private View viewFreight;
    private AutoRelativeLayout trHandlFee;
    private EmojiFilterEditText etHandlFee;
    private View viewHandleFee;
    private ImageView imgClean;
    private ImageView imClear;
    private TicketDetail detail;
    /**
     * reduceFee is the total amount minus recvFee, and recvFee is the amount actually received,
     * both recomputed by the tvValue and etRecvFee watchers; for example 5000 total with 3000
     * received gives reduceFee 2000.
     */
    private Long reduceFee = 0L;
    private Long recvFee = 0L;
    /**
     * Copied from etReduceReason on each edit and passed to onPayNew; it stays empty if the
     * reduction panel is never shown.
     */
    private String reason = "";
    /**
     * Only triggers a toast when exceeded; the text is not cut, so a longer reason still reaches
     * the listener.
     */
    private final int REASON_MAX_LENGTH = 30;
    //减免信息输入模组
    private View vFreightReduce;
    private AutoLinearLayout llReduce;
    private View viewReduce;
    private AutoLinearLayout llReduceOption;
    private AutoLinearLayout llReduceReason;
    private RadioButton rbReduce;
    private RadioButton rbNorecv;
    private EmojiFilterEditText etRecvFee;
    private EmojiFilterEditText etReduceReason;
    private TextView tvReduceFee;
    private TextView tvReduceReasonLable;
    private View vPayFreightReduce;
    private TextView tvReduceItemName;

    private EmojiFilterEditText etNumber;
    private EmojiFilterEditText etPayReduceReason;
    private TextView tvPayFreightFee;
    /**
     * Chosen by the radio options and the dialog type and sent with the New callbacks; for
     * TYPE_INCOME a GoodsCancel value makes onClick use onPay instead of onPayNew.
     */
    private DerateType derateType = DerateType.FeeDerate;
    /**
     * Taken from detail in initView and stays null when no detail is given; onClick checks it
     * before validating the freight reduction.
     */
    private TicketPrice ticketPrice;

    private AutoRadioGroup rgReduceOption;
    private View viewReduceReason;
    private View viewRedeceOption;
    private AutoRelativeLayout rlRecvFee;
    private View viewRecvFee;
    /**
     * Read during onCreate through isBillReduce(), so setIsBillReduce must run before the dialog
     * is first shown; only the value 1 turns reduction mode on.
     */
    private int isBillReduce = 0;
    /**
     * Subtracted from the freight when the deductible freight for TYPE_PAY_CARGO is computed; it
     * must be non-null when onCreate runs, because it is unboxed there.
     */
    private Long recvGoodsMoneyPay = 0L;
    private TextView tvItemName;

    /**
     * Only stores the arguments, because the views exist only after onCreate has inflated the
     * layout. total is the amount shown and sent back.
     */
    public ReceiptDialog(Activity context, long total, ChildUser childUser, AccountinfoMode settleType, String manualVoucherNo, PaymentTicketModel mode, DialogType type, TicketDetail detail, ReceiptDialogListener listener) {
        super(context, R.style.MyDialogStyle);
        this.value = total;
        this.listener = listener;
        this.context = context;
        this.type = type;
        this.childUser = childUser;
        this.settleType = settleType;
        this.manualVoucherNo = manualVoucherNo;
        this.paymentTicketModel = mode;
        this.detail = detail;
    }

    /**
     * Only set by the second constructor; when present, doReduceOper hides the no-receive option
     * for income of the freight type.
     */
    private TicketTransfer info;

    /**
     * Same as the other constructor, plus a transfer record whose presence alone changes which
     * reduction options are offered.
     */
    public ReceiptDialog(TicketTransfer info, Activity context, long total, ChildUser childUser, AccountinfoMode settleType, String manualVoucherNo, PaymentTicketModel mode, DialogType type, TicketDetail detail, ReceiptDialogListener listener) {
        super(context, R.style.MyDialogStyle);
        this.info = info;
        this.value = total;
        this.listener = listener;
        this.context = context;
        this.type = type;
        this.childUser = childUser;
        this.settleType = settleType;
        this.manualVoucherNo = manualVoucherNo;
        this.paymentTicketModel = mode;
        this.detail = detail;
    }

    /**
     * Replaces the person shown and the one sent to onPayCargoFee and onPayCargoFeeNew. A null
     * user or one with no getUser() is ignored, and the view is looked up lazily in case it was
     * not bound yet.
     */
    public void setName(ChildUser user) {
        if (user == null) {
            return;
        }
        if (null == user.getUser()) {
            return;
        }
        if (etName == null) {
            etName = (TextView) findViewById(R.id.etReceMan);
        }
        this.childUser = user;
        etName.setText(user.getUser().getName());
    }

    /**
     * Stores and displays a new settle type. A null type, or one whose account type is null, is
     * ignored and leaves the current one in place.
     */
    public void setSettleType(AccountinfoMode type) {
        if (type == null) {
            return;
        }
        if (type.getAccountType() == null) {
            return;
        }
        if (tvSettleType == null) {
            tvSettleType = (TextView) findViewById(R.id.tvSettleType);
        }
        this.settleType = type;
        tvSettleType.setText(settleType.getAccountTypeName());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before findView and initView, since both look up views in it.
        setContentView(R.layout.receipt_dialog);

        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // Pins the dialog to the bottom edge at full screen width, with a height that fits its
        // content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // findView must come first, because initView reads almost every field it assigns.
        findView();
        initView();
    }


    /**
     * Binds the views of both reduction includes. Some ids are the same in both includes, so each
     * lookup goes through its own include root to get the right instance.
     */
    private void findView() {
        viewPingzheng = findViewById(R.id.viewPingzheng);
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        etFreight = (EmojiFilterEditText) findViewById(R.id.etFreight);
        tvValue = (EmojiFilterEditText) findViewById(R.id.tvValue);
        llHandleNumber = (AutoLinearLayout) findViewById(R.id.llHandleNumber);
        llItemType = (AutoLinearLayout) findViewById(R.id.llItemType);
        llFreight = (AutoRelativeLayout) findViewById(R.id.llFreight);
        llTotal = (AutoLinearLayout) findViewById(R.id.llTotal);

        viewTotal = findViewById(R.id.viewTotal);
        viewItemType = findViewById(R.id.viewItemType);
        viewFreight = findViewById(R.id.viewFreight);
        viewHandleFee = findViewById(R.id.viewHandleFee);
        tvSettleType = (TextView) findViewById(R.id.tvSettleType);
        imClear = (ImageView) findViewById(R.id.imgClear);
        etNumber = (EmojiFilterEditText) findViewById(R.id.etNumber);

        tvSubjectName = (TextView) findViewById(R.id.tvSubjectName);

        //如果启用钱更，现金付款收款金额减免要用
        vFreightReduce = findViewById(R.id.include_freight_reduce);
        // The general reduction block and its divider start hidden; later visibility depends on
        // which include is shown by initView or doReduceOper.
        llReduce = (AutoLinearLayout) vFreightReduce.findViewById(R.id.llReduce);
        viewReduce = findViewById(R.id.viewReduce);//分割线
        llReduce.setVisibility(View.GONE);
        viewReduce.setVisibility(View.GONE);

        llReduceOption = (AutoLinearLayout) findViewById(R.id.llReduceOption);
        llReduceReason = (AutoLinearLayout) vFreightReduce.findViewById(R.id.llReduceReason);
        viewRedeceOption = vFreightReduce.findViewById(R.id.viewReduceOption);
        viewReduceReason = vFreightReduce.findViewById(R.id.viewReduceReason);
        rlRecvFee = (AutoRelativeLayout) vFreightReduce.findViewById(R.id.rlRecvFee);
        etRecvFee = (EmojiFilterEditText) vFreightReduce.findViewById(R.id.etRecvFee);
        viewRecvFee = vFreightReduce.findViewById(R.id.viewRecvFee);

        tvReduceFee = (TextView) vFreightReduce.findViewById(R.id.tvReduceFee);
        tvReduceReasonLable = (TextView) vFreightReduce.findViewById(R.id.tvReduceReasonLable);
        etReduceReason = (EmojiFilterEditText) vFreightReduce.findViewById(R.id.etReduceReason);

        rgReduceOption = (AutoRadioGroup) vFreightReduce.findViewById(R.id.rgReduceOption);
        rbReduce = (RadioButton) vFreightReduce.findViewById(R.id.rb_balance_reduce);
        rbNorecv = (RadioButton) vFreightReduce.findViewById(R.id.rb_balance_norecv);

        // This include carries its own tvReduceFee and etReduceReason, separate from the ones in
        // vFreightReduce, and serves only the freight reduction when paying goods money.
        vPayFreightReduce = findViewById(R.id.include_pay_freight_reduce);
        tvReduceItemName = (TextView) vPayFreightReduce.findViewById(R.id.tvReduceItemName);
        tvPayFreightFee = (TextView) vPayFreightReduce.findViewById(R.id.tvReduceFee);
        etPayReduceReason = (EmojiFilterEditText) vPayFreightReduce.findViewById(R.id.etReduceReason);
    }

    /**
     * Configures the rows for the DialogType and installs the watchers; each type block sets
     * tvValue last, so its watcher runs once with the starting amount.
     */
    private void initView() {

        // paymentType stays null when detail or its ticket price is missing.
        if (null != detail) {
            this.ticketPrice = detail.getTicketPrice();
            if (null != ticketPrice) {
                paymentType = ticketPrice.getPaymentType();
            }
        }
        if (null != paymentTicketModel && null != paymentTicketModel.getAccountsubject()) {
            tvSubjectName.setText(paymentTicketModel.getAccountsubject().getSubjectName());
        }
        // Gives valueModified the starting amount in case the tvValue watcher never fires.
        this.valueModified = this.value;

        tvItemName = (TextView) findViewById(R.id.tvItemName);
        imgClean = (ImageView) findViewById(R.id.imgClean);
        TextView tvLable = (TextView) findViewById(R.id.tvMan);
        etName = (TextView) findViewById(R.id.etReceMan);
        // Precondition: the childUser passed to the constructor and its getUser() must be non-null
        // when the dialog is created.
        etName.setText(childUser.getUser().getName());
        trHandlFee = (AutoRelativeLayout) findViewById(R.id.trHandlFee);
        etHandlFee = (EmojiFilterEditText) findViewById(R.id.etHandlFee);


        // Both clear icons start hidden and nothing in this class shows them again; their handlers
        // only empty their field.
        imgClean.setVisibility(View.GONE);
        imgClean.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tvValue.setText("");
            }
        });

        trHandlFee.setVisibility(View.GONE);
        viewHandleFee.setVisibility(View.GONE);
        imClear.setVisibility(View.GONE);
        imClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                etNumber.setText("");
            }
        });

        // Keeps manualVoucherNo trimmed and current, so the value given at construction is
        // replaced as soon as the voucher field is edited.
        etNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                manualVoucherNo = etNumber.getText().toString().trim();

            }
        });

        // The amount field drives valueModified in every type; in reduction mode for income types
        // it also recomputes the received and reduced amounts.
        tvValue.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputValue = tvValue.getText().toString().trim();
                // Example: total amount 5000 with 3000 typed gives recvFee 3000 and reduceFee
                // 2000, and that 2000 is written into the label of whichever radio is checked.
                if (isBillReduce() && (type == DialogType.TYPE_INCOME || type == DialogType.TYPE_INCOME_CARGO)) {
                    recvFee = UnitTransformUtil.unit2cent(inputValue);
                    reduceFee = paymentTicketModel.getTotalAmount() - recvFee;
                    if (reduceFee < 0) {//收款金额大于应收，不允许
                        App.showToastShort("收款金额大于应收金额!");
                        // Clearing the field re-enters this watcher with empty text. Received is
                        // then 0 and the whole total counts as the reduction, so that an amount
                        // over the total is never kept.
                        tvValue.setText("");
                        recvFee = 0L;
                        reduceFee = paymentTicketModel.getTotalAmount();
                        return;
                    }

                    if (rbNorecv.isChecked()) {
                        rbNorecv.setText(Html.fromHtml(context.getString(R.string.fee_norecv, UnitTransformUtil.cent2unit(reduceFee))));
                    } else {
                        rbReduce.setText(Html.fromHtml(context.getString(R.string.fee_reduce, UnitTransformUtil.cent2unit(reduceFee))));
                    }

                }

                // Skipped only when the over-total branch returns early; the re-entry with empty
                // text then sets valueModified to 0.
                valueModified = LongUtil.zeroIfNull(UnitTransformUtil.unit2cent(tvValue.getText().toString()));

            }
        });

        // Plain payment: the voucher and item rows are shown, and the freight and total rows are
        // hidden.
        if (type == DialogType.TYPE_PAY) {
            llHandleNumber.setVisibility(View.VISIBLE);
            viewPingzheng.setVisibility(View.VISIBLE);
            llItemType.setVisibility(View.VISIBLE);
            viewItemType.setVisibility(View.VISIBLE);
            llFreight.setVisibility(View.GONE);
            viewFreight.setVisibility(View.GONE);
            llTotal.setVisibility(View.GONE);

            viewTotal.setVisibility(View.GONE);


            tvItemName.setText("付款");
            tvValue.setText(UnitTransformUtil.cent2unit(LongUtil.zeroIfNull(value), 2));
            tvLable.setText("付款人");
        }

        // Cargo income locks the amount field, so in that case the received amount can only be
        // changed through etRecvFee in the reduction panel.
        if (type == DialogType.TYPE_INCOME || type == DialogType.TYPE_INCOME_CARGO) {
            if (type == DialogType.TYPE_INCOME_CARGO) {
                tvValue.setEnabled(false);
                tvValue.setFocusable(false);
            }
            // doReduceOper runs before tvValue is filled at the end of this block, so its panel is
            // set up before the tvValue watcher first runs.
            if (isBillReduce()) {
                doReduceOper(type);
            }

            llHandleNumber.setVisibility(View.VISIBLE);
            viewPingzheng.setVisibility(View.VISIBLE);
            llItemType.setVisibility(View.VISIBLE);
            viewItemType.setVisibility(View.VISIBLE);
            llFreight.setVisibility(View.GONE);
            viewFreight.setVisibility(View.GONE);
            llTotal.setVisibility(View.GONE);
            viewTotal.setVisibility(View.GONE);


            tvItemName.setText("收款金额");
            tvValue.setText(UnitTransformUtil.cent2unit(LongUtil.zeroIfNull(value), 2));
            if (type == DialogType.TYPE_INCOME_CARGO) {
                tvValue.setBackgroundResource(R.drawable.shape_white_bg);

            }
            tvLable.setText("收款人");
        }

        // Paying goods money: the amount is fixed, and the freight, total and handling-fee rows
        // are shown when the ticket has goods-money freight.
        if (type == DialogType.TYPE_PAY_CARGO) {

            tvValue.setEnabled(false);
            tvValue.setFocusable(false);
            tvValue.setBackgroundResource(R.drawable.shape_white_bg);
            llHandleNumber.setVisibility(View.GONE);
            viewPingzheng.setVisibility(View.GONE);
            llItemType.setVisibility(View.GONE);
            viewItemType.setVisibility(View.GONE);
            // Assumes detail.getTicketPrice() is non-null whenever detail is non-null.
            if (detail != null && detail.getTicketPrice().getGoodsMoneyFreight() != null) {//订单支持货更运费
                llFreight.setVisibility(View.VISIBLE);
                viewFreight.setVisibility(View.VISIBLE);
                llTotal.setVisibility(View.VISIBLE);
                viewTotal.setVisibility(View.VISIBLE);

                freight = LongUtil.zeroIfNull(detail.getTicketPrice().getGoodsMoneyFreight());
                actualFreight = LongUtil.zeroIfNull(detail.getTicketPrice().getActualGoodsMoneyFreight());
                // Example: freight 1000, already settled 300 and received 200 leave 500 to deduct;
                // a negative result is clamped to 0.
                long deductFreight = freight - actualFreight - recvGoodsMoneyPay;
                if (deductFreight < 0)
                    deductFreight = 0;
                etFreight.setText(UnitTransformUtil.cent2unit(deductFreight, 2));


                // With reduction on, the freight becomes editable, and whatever is not deducted
                // from the prefilled amount is shown as the freight reduction.
                if (isBillReduce()) {//启用钱更
                    etFreight.setEnabled(true);
                    etFreight.setFocusable(true);
                    vFreightReduce.setVisibility(View.GONE);
                    vPayFreightReduce.setVisibility(View.VISIBLE);

                    llReduceOption.setVisibility(View.GONE);
                    viewRedeceOption.setVisibility(View.GONE);

                    tvReduceItemName.setText("运费减免");
                    tvPayFreightFee.setText("0");
                    derateType = DerateType.FeeDerate;
                    // Copied into a final local so the anonymous watcher can read the starting
                    // deductible freight.
                    final long tempDeductFreight = deductFreight;
                    etFreight.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            String str = s.toString();
                            long inputValue = UnitTransformUtil.unit2cent(str);
                            // A freight above value is rejected and the field is cleared; the
                            // clearing re-enters this watcher with 0, which recomputes the labels.
                            if (inputValue > value) {
                                App.showToast("运费不能大于货款!");
                                etFreight.setText("");
                            } else {
                                // Example: deductible 500 and 200 typed show a reduction of 300;
                                // with value 10000 and handling fee 50, the total becomes 10000 -
                                // 200 - 50 = 9750.
                                long deductValue = tempDeductFreight - inputValue;
                                tvPayFreightFee.setText(UnitTransformUtil.cent2unit(deductValue));
                                long tempValue = value - inputValue - handlFee;
                                tvTotal.setText("¥" + UnitTransformUtil.cent2unit(tempValue, 2));

                            }
                        }
                    });
                } else {
                    etFreight.setEnabled(false);
                    etFreight.setFocusable(false);
                    etFreight.setBackgroundResource(R.drawable.shape_white_bg);
                }
            } else {//不做该运费减免菜单
                vPayFreightReduce.setVisibility(View.GONE);
            }

            tvItemName.setText("付货款");
            tvValue.setText(UnitTransformUtil.cent2unit(LongUtil.zeroIfNull(value), 2));
            tvLable.setText("付款人");
            trHandlFee.setVisibility(View.VISIBLE);
            viewHandleFee.setVisibility(View.VISIBLE);
            etHandlFee.setText("0");
            // Starting total is value minus the prefilled freight; the handling fee is 0 at this
            // point.
            Long total = value - UnitTransformUtil.unit2cent(etFreight.getText().toString());
            tvTotal.setText("¥" + UnitTransformUtil.cent2unit(total, 2));
            etHandlFee.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Recomputes the total from value, the current freight text and the new
                    // handling fee, and keeps handlFee for the pay-cargo callbacks.
                    handlFee = UnitTransformUtil.unit2cent(etHandlFee.getText().toString());
                    Long etFreightVal = UnitTransformUtil.unit2cent(etFreight.getText().toString());
                    if (paymentType != null && !paymentType.equals(PaymentType.GoodsMoneyPay)) {
                    }
                    long tempValue = value - etFreightVal - handlFee;
                    tvTotal.setText("¥" + UnitTransformUtil.cent2unit(tempValue, 2));
                }
            });
        }

        // The person and settle-type fields open selection screens instead of being typed into.
        etName.setOnClickListener(this);

        TextView btnConfirm = (TextView) findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);
        // The label always starts as cash, whatever settle type was passed to the constructor;
        // only setSettleType changes it afterwards.
        tvSettleType.setText("现金");
        tvSettleType.setOnClickListener(this);

    }

    /**
     * Called from initView only for the two income types, so the TYPE_PAY_CARGO branch never does
     * anything here. Cargo income gets a received-amount field and a reduce-or-cancel choice;
     * freight income gets the choice only.
     */
    private void doReduceOper(DialogType type) {
        if (type == DialogType.TYPE_PAY_CARGO) {//付货款

        } else if (type == DialogType.TYPE_INCOME_CARGO) {//收货款
            vPayFreightReduce.setVisibility(View.GONE);
            vFreightReduce.setVisibility(View.VISIBLE);
            llReduceOption.setVisibility(View.VISIBLE);
            viewRedeceOption.setVisibility(View.VISIBLE);
            rlRecvFee.setVisibility(View.VISIBLE);
            viewRecvFee.setVisibility(View.VISIBLE);
            tvItemName.setText("应收货款");
            rbNorecv.setText("货款取消");
            tvReduceReasonLable.setText("减免/取消原因");
            derateType = DerateType.GoodsDerate;
            // The text is set before the watcher is added, so this first fill does not change
            // recvFee or reduceFee.
            etRecvFee.setText(UnitTransformUtil.cent2unit(paymentTicketModel.getTotalAmount()));//初始化实收金额为全到付款
            etRecvFee.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String inputVal = etRecvFee.getText().toString();
                    recvFee = UnitTransformUtil.unit2cent(inputVal);
                    // Example: total 5000 and 4500 typed give reduceFee 500; typing 6000 gives
                    // -1000, so the field is cleared and the label shows the whole total as
                    // reduced.
                    reduceFee = paymentTicketModel.getTotalAmount() - recvFee;
                    if (reduceFee < 0) {//实收货款大于应收，不允许
                        App.showToastShort("实收货款大于应收货款!");
                        etRecvFee.setText("");
                        recvFee = 0L;
                        rbReduce.setText(Html.fromHtml(context.getString(R.string.fee_reduce, UnitTransformUtil.cent2unit(paymentTicketModel.getTotalAmount()))));
                        return;
                    } else {
                        rbReduce.setText(Html.fromHtml(context.getString(R.string.fee_reduce, UnitTransformUtil.cent2unit(reduceFee))));
                    }
                }
            });

            rgReduceOption.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Choosing reduce reopens the received field and sets it to 0, which runs the
                    // watcher and makes the whole total the reduction until the user types an
                    // amount.
                    if (checkedId == R.id.rb_balance_reduce) {
                        rbReduce.setCompoundDrawables(getDrawable(R.drawable.ico_check_yes), null, null, null);
                        rbNorecv.setCompoundDrawables(getDrawable(R.drawable.ico_check_no), null, null, null);
                        derateType = DerateType.GoodsDerate;
                        rbReduce.setChecked(true);

                        etRecvFee.setEnabled(true);
                        etRecvFee.setFocusable(true);
                        etRecvFee.setFocusableInTouchMode(true);
                        etRecvFee.requestFocus();
                        etRecvFee.setText("0");
                        etRecvFee.selectAll();
                    } else if (checkedId == R.id.rb_balance_norecv) {
                        rbNorecv.setCompoundDrawables(getDrawable(R.drawable.ico_check_yes), null, null, null);
                        rbReduce.setCompoundDrawables(getDrawable(R.drawable.ico_check_no), null, null, null);
                        derateType = DerateType.GoodsCancel;

                        // Cancel locks the received field at 0; the reduce label is reset to 0
                        // because the amount now counts as cancelled rather than reduced.
                        etRecvFee.setEnabled(false);
                        etRecvFee.setFocusable(false);
                        etRecvFee.setText("0");
                        rbReduce.setText(Html.fromHtml(context.getString(R.string.fee_reduce, "0")));
                        rbNorecv.setChecked(true);

                    }
                }
            });
        } else {
            vPayFreightReduce.setVisibility(View.GONE);
            vFreightReduce.setVisibility(View.VISIBLE);
            llReduceOption.setVisibility(View.VISIBLE);
            viewRedeceOption.setVisibility(View.VISIBLE);

            derateType = DerateType.FeeDerate;
            // With a transfer record, only the reduce option stays usable; INVISIBLE keeps its
            // space in the layout.
            if (null != info) {// 转单逻辑 不允许 取消收款
                rbNorecv.setVisibility(View.INVISIBLE);
            }
            // For freight income, the checked option only decides which label shows reduceFee and
            // whether a reason row is visible; the amounts come from the tvValue watcher.
            rgReduceOption.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_balance_reduce:
                            rbReduce.setCompoundDrawables(getDrawable(R.drawable.ico_check_yes), null, null, null);
                            rbNorecv.setCompoundDrawables(getDrawable(R.drawable.ico_check_no), null, null, null);
                            rbReduce.setText(Html.fromHtml(context.getString(R.string.fee_reduce, UnitTransformUtil.cent2unit(reduceFee))));
                            rbNorecv.setText(Html.fromHtml(context.getString(R.string.fee_norecv, "0")));
                            derateType = DerateType.FeeDerate;

                            llReduceReason.setVisibility(View.VISIBLE);
                            viewReduceReason.setVisibility(View.VISIBLE);
                            rbReduce.setChecked(true);
                            break;
                        case R.id.rb_balance_norecv:
                            rbNorecv.setCompoundDrawables(getDrawable(R.drawable.ico_check_yes), null, null, null);
                            rbReduce.setCompoundDrawables(getDrawable(R.drawable.ico_check_no), null, null, null);
                            rbReduce.setText(Html.fromHtml(context.getString(R.string.fee_reduce, "0")));
                            rbNorecv.setText(Html.fromHtml(context.getString(R.string.fee_norecv, UnitTransformUtil.cent2unit(reduceFee))));
                            derateType = DerateType.GoodsCancel;

                            llReduceReason.setVisibility(View.GONE);
                            viewReduceReason.setVisibility(View.GONE);
                            rbNorecv.setChecked(true);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        // Added for every type that reaches doReduceOper, since both income branches share the
        // same reason field.
        etReduceReason.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                reason = etReduceReason.getText().toString();
                if (reason.length() > REASON_MAX_LENGTH) {
                    App.showToastShort("超出最大长度");
                }
            }
        });
    }

    /**
     * Confirm requires a chosen person, then runs the reduction checks for the type, then picks
     * the callback; any failed check returns with the dialog still open.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnConfirm) {
            if (etName.getText().length() == 0) {
                App.showToast("请选择人员");
            } else {
                if (isBillReduce()) {
                    if (type == DialogType.TYPE_INCOME) {
                        // Checks the stored recvFee again in case the amount passed the watchers
                        // by some other path.
                        if (recvFee > paymentTicketModel.getTotalAmount()) {
                            App.showToast("收款金额不能大于应收金额!");
                            etRecvFee.selectAll();
                            return;
                        } else if (rbReduce.isChecked() && (reduceFee > 0 && etReduceReason.getText().length() == 0)) {
                            App.showToast("请输入减免原因");
                            etReduceReason.requestFocus();
                            return;
                        }
                    } else if (type == DialogType.TYPE_INCOME_CARGO) {
                        // && binds tighter than ||, so a reason is required when reducing by a
                        // positive amount or when cancelling.
                        if ((rbReduce.isChecked() && reduceFee > 0 || rbNorecv.isChecked()) && etReduceReason.getText().length() == 0) {
                            App.showToast("请输入减免/取消原因");
                            etReduceReason.requestFocus();
                            return;
                        }
                    } else {
                        // ticketPrice comes from detail in initView and is null when no detail was
                        // given.
                        if (ticketPrice != null && ticketPrice.getGoodsMoneyFreight() != null && type == DialogType.TYPE_PAY_CARGO) {
                            // This local shadows the value field; it holds the reduction shown in
                            // tvPayFreightFee, and text that does not parse leaves it at 0.
                            float value = 0;
                            try {
                                value = Float.parseFloat(tvPayFreightFee.getText().toString());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            if (value > 0 && TextUtils.isEmpty(etPayReduceReason.getText())) {
                                App.showToast("请输入减免原因");
                                etPayReduceReason.requestFocus();
                                return;
                            }
                        }
                    }
                }
                if (listener != null) {
                    // Goods-money payment uses the richer callback only when the ticket has
                    // goods-money freight; reduceFreight is the freight the user left in the
                    // field, not the reduction.
                    if (type.equals(DialogType.TYPE_PAY_CARGO)) {//货款
                        if (null != detail && detail.getTicketPrice().getGoodsMoneyFreight() != null) {
                            Long reduceFreight = UnitTransformUtil.unit2cent(etFreight.getText().toString());
                            String reason = etPayReduceReason.getText().toString();
                            listener.onPayCargoFeeNew(childUser, handlFee, valueModified, reduceFreight, reason, derateType);//此时的reduceFreight为用户在货更付货款界面输入的金额
                        } else {
                            listener.onPayCargoFee(childUser, handlFee, valueModified);
                        }
                    } else if (type.equals(DialogType.TYPE_INCOME)) {// 收运费
                        // Freight income with reduction on reports the received amount in both
                        // value slots; a cancel, or reduction mode off, falls back to onPay with
                        // the typed amount.
                        if (isBillReduce() && derateType != DerateType.GoodsCancel) {
                            listener.onPayNew(recvFee, reduceFee, manualVoucherNo, recvFee, reason, derateType);
                        } else {
                            listener.onPay(valueModified, reduceFee, manualVoucherNo);
                        }
                    } else if (type.equals(DialogType.TYPE_INCOME_CARGO)) {//收货款
                        // Cargo income sets derateType to GoodsDerate or GoodsCancel only in
                        // doReduceOper, so without reduction mode it keeps FeeDerate and reaches
                        // onPay.
                        if (derateType == DerateType.GoodsDerate || derateType == DerateType.GoodsCancel) {//减免
                            listener.onPayNew(valueModified, reduceFee, manualVoucherNo, recvFee, reason, derateType);
                        } else {
                            listener.onPay(valueModified, reduceFee, manualVoucherNo);
                        }
                    } else {
                        listener.onPay(valueModified, reduceFee, manualVoucherNo);
                    }
                    // Dismissal happens only after a callback, so a null listener leaves the
                    // dialog showing.
                    this.dismiss();
                }

            }
        } else if (v.getId() == R.id.etReceMan) {
            // The chosen person and settle type come back through the host Activity's result
            // handling, which can pass them to setName and setSettleType.
            Intent intent = new Intent(context, SelectManActivity.class);
            context.startActivityForResult(intent, SelectManActivity.SELECT_MAN_TAG);
        } else if (v.getId() == R.id.tvSettleType) {
            Intent intent = new Intent(context, SelectSettleTypeActivity.class);
            context.startActivityForResult(intent, SelectSettleTypeActivity.SELECT_SETTLE_TYPE);
        }

    }

    /**
     * Exactly one of these methods is called per successful confirm; amounts are in the same long
     * units as the constructor's total.
     */
    public interface ReceiptDialogListener {
        void onPay(Long value, Long reduceFee, String manualVoucherNo);

        void onPayCargoFee(ChildUser childUser, Long handlFee, Long value);

        void onPayCargoFeeNew(ChildUser childUser, Long handlFee, Long value, Long reduceFreight, String reason, DerateType derateType);

        void onPayNew(Long value, Long reduceFee, String manualVoucherNo, Long recvFee, String reason, DerateType derateType);

    }

    /**
     * Locks the amount field and hides its clear icon; before onCreate both views are null, so the
     * call has no effect.
     */
    public void setEditableFee() {
        if (tvValue != null && imgClean != null) {
            tvValue.setEnabled(false);
            tvValue.setFocusable(false);
            imgClean.setVisibility(View.GONE);
        }
    }

    /**
     * Evaluated while the dialog is being created and again on confirm and in the tvValue watcher,
     * so changing the flag after showing gives a layout and a validation that disagree.
     */
    public boolean isBillReduce() {
        return isBillReduce == 1;
    }

    @NonNull
    private Drawable getDrawable(int resId) {
        Drawable drawable = context.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    /**
     * Must be called before the dialog is first shown for reduction mode to take effect; 1 enables
     * it, and any other value disables it.
     */
    public void setIsBillReduce(int isBillReduce) {
        this.isBillReduce = isBillReduce;
    }

    /**
     * Only read in initView for TYPE_PAY_CARGO, so it must be set, non-null, before the dialog is
     * created.
     */
    public void setRecvGoodsMoneyPay(Long recvGoodsMoneyPay) {
        this.recvGoodsMoneyPay = recvGoodsMoneyPay;
    }
}
