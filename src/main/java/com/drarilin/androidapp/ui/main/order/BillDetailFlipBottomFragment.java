/*
 * Shows a ticket's eight fee rows, each with the amount still unsettled, and lets the user collect
 * or pay one of them. showAll starts from the ticket's planned prices and subtracts settled
 * amounts plus ledger balances from ticketFeeBusses. It then hides rows by whether the current
 * site is the ticket's origin, destination or neither. The stretch toggle switches between all
 * remaining rows and one chosen row. A row's button fetches a payment model, opens a
 * ReceiptDialog, and the dialog's callbacks build and send the request, after which the host
 * activity's current fragment reloads. initTable must run before showAll can fill rows, and
 * ticketFeeBusses must be set before showAll runs.
 */
package com.drarilin.androidapp.ui.main.order;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.drarilin.androidapp.ui.main.order.myEnum.DialogType;
import com.drarilin.androidapp.ui.views.dialog.ReceiptDialog;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.zhy.autolayout.AutoLinearLayout;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.ViewGroupProxy;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.CostType;
import com.branedor.xline.enums.DerateType;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.enums.finance.AccountInfoType;
import com.branedor.xline.enums.finance.BusinessClassification;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.model.CostTypeTicketCharge;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketCharge;
import com.branedor.xline.model.TicketDetail;
import com.branedor.xline.model.TicketFeeBuss;
import com.branedor.xline.model.TicketPrice;
import com.branedor.xline.model.User;
import com.branedor.xline.model.finance.AccountinfoMode;
import com.branedor.xline.model.finance.Accountsubject;
import com.branedor.xline.model.finance.PayPaymentForCargoReceive;
import com.branedor.xline.model.finance.PaymentTicketModel;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * Views row1 to row8 pair one-to-one with item1 to item8. The digit in each name is the row number
 * used in showNumbers, notReceiveNumbers and setShowWhictLine.
 */
@EFragment(R.layout.fee_panel)
public class BillDetailFlipBottomFragment extends BaseFragment {

    private static final String TAG = "BillDetailBottomFragment";

    /**
     * Bar holding the more/collapse toggle. setMoreShowOrNot hides it when at most one row is
     * visible, since there is nothing left to expand.
     */
    @ViewById
    AutoLinearLayout flMoreShow;

    @ViewById
    LinearLayout row1;
    @ViewById
    LinearLayout row2;
    @ViewById
    LinearLayout row3;
    @ViewById
    LinearLayout row4;
    @ViewById
    LinearLayout row5;
    @ViewById
    LinearLayout row6;
    @ViewById
    LinearLayout row7;
    @ViewById
    LinearLayout row8;

    /**
     * Wrappers built in initTable and null before it; showAll checks item1 and returns early while
     * they are missing.
     */
    private PaymentItemView item1;
    private PaymentItemView item2;
    private PaymentItemView item3;
    private PaymentItemView item4;
    private PaymentItemView item5;
    private PaymentItemView item6;
    private PaymentItemView item7;
    private PaymentItemView item8;
    @FragmentArg
    TicketDetail info;
    @ViewById
    TextView tvStretch;
    /**
     * True means the panel is collapsed, so the next stretch click expands it. setStretch and both
     * update methods invert it after applying a layout.
     */
    boolean show = true;// 默认隐藏的

    /**
     * Row numbers still visible at the end of the last showAll, in ascending order; setHiddenHide
     * picks the single row to keep from it.
     */
    private List<Integer> showNumbers = new ArrayList<>();// 放有值得
    private ReceiptDialog collectionAndSelectManDialog;
    /**
     * Ledger entries per business type. showAll iterates this list without a null check, so it
     * must be set through updateContentNew first.
     */
    List<TicketFeeBuss> ticketFeeBusses;
    /**
     * Rows with nothing settled yet. showAll replaces it with a new list each pass, and both
     * showAll and setMoneyCheck add row numbers to it.
     */
    private List<Integer> notReceiveNumbers;// 放无值得上面两个进行比较
    private String manualVoucherNo;
    /**
     * Created on the first cargo request and reused afterwards; each call overwrites the fields it
     * sets.
     */
    private PayPaymentForCargoReceive payPaymentForCargoReceive;

    /**
     * Taken from info in showAll and sent with every model fetch and settlement request.
     */
    private long ticketId;
    /**
     * Handler sent with settlements. initTable defaults it to the logged-in user, and showDialog
     * or the dialog may replace it. doSettle and doPayCargoFee stop with a toast when it or its
     * user is null.
     */
    private ChildUser receChildUser;// 收款人
    /**
     * Account used for settlement. It starts as cash and is replaced by the account of each
     * fetched payment model or by updateSettleType.
     */
    private AccountinfoMode settleType;// 收款账户
    /**
     * Insurance fee from the ticket price, zero when absent. The dialog's pay callbacks add it to
     * the amount only for the Freight cost type.
     */
    private Long baojiafei = 0L;
    /**
     * Set in showAll to the actual advance when that is above zero, and to the planned advance
     * otherwise.
     */
    private Long dianfufei = 0L;

    /**
     * Model fetched before a dialog opens. doSettle and doSettleNew write into it, so it must be
     * non-null when the dialog's pay callbacks fire.
     */
    private PaymentTicketModel paymentTicketModel;

    private Accountsubject accountsubject;

    /**
     * 订单是否减免
     */
    int isBillReduce;

    /**
     * 是否收总货款
     */
    boolean isRecv = false;

    /**
     * 是否有现付货款
     */
    Long recvGoodsMoneyPay = 0L;


    /**
     * 封装PaymentItemView
     */
    private class PaymentItemView extends ViewGroupProxy implements View.OnClickListener {

        /**
         * Chooses the button label here and the kind of dialog opened on click.
         */
        DialogType dialogType;
        final TextView tvHint;
        final TextView tvFee;
        final Button btnPay;

        // 收取费用的类型
        CostType costType;

        /**
         * Looks up the three child views inside the wrapped row and starts hidden. A row becomes
         * visible only through setTicketPriceValue with a positive amount or through setViewShow.
         */
        public PaymentItemView(View view) {
            super(view);
            tvHint = (TextView) findViewById(R.id.tvHint);
            tvFee = (TextView) findViewById(R.id.tvFee);
            btnPay = (Button) findViewById(R.id.btnPay);
            btnPay.setOnClickListener(this);
            hide();
        }

        /**
         * For any cost type not listed here, the hint keeps its current text.
         */
        private void setHintTextByCostType() {
            // 根据costType的类型设置Hint
            if (CostType.ReturnReceiveFreight.equals(costType)) {
                tvHint.setText("回单");
            } else if (CostType.ReceivePaymentForCargo.equals(costType)) {
                tvHint.setText("收货款");
            } else if (CostType.PayPaymentForCargo.equals(costType)) {
                tvHint.setText("付货款");
            } else if (CostType.Advance.equals(costType)) {
                tvHint.setText("垫付费");
            } else if (CostType.FromSiteReceiveFreight.equals(costType)) {
                tvHint.setText("现付");
            } else if (CostType.ToSiteReceiveFreight.equals(costType)) {
                tvHint.setText("提付");
            } else if (CostType.MonthlyReceiveFreight.equals(costType)) {
                tvHint.setText("月结");
            } else if (CostType.GoodsMoneyReceiveFreight.equals(costType)) {
                tvHint.setText("扣付");
            }
        }

        /**
         * Returns this so that construction and typing chain in initTable. The label uses a
         * substring test on string forms rather than equality. Any type whose string form contains
         * TYPE_INCOME's gets the receive label, and every other type gets the pay label.
         */
        public PaymentItemView setType(DialogType dialogType, CostType costType) {
            this.dialogType = dialogType;
            this.costType = costType;
            // dialogType 区分收款和付款
            btnPay.setText(dialogType.toString().contains(DialogType.TYPE_INCOME.toString()) ? "收款" : "付款");
            setHintTextByCostType();
            return this;
        }

        /**
         * The fee text's tag holds the amount as a Long, and setMoneyCheck and onClick read it
         * later. A null value hides the row and leaves text and tag untouched. Zero or a negative
         * value also hides the row but still records the value. A positive value, for example
         * 1500, shows the row with 1500 formatted to two decimals by cent2unit.
         */
        public void setTicketPriceValue(Long value) {
            if (null == value) {
                hide();
            } else {
                if (value <= 0L) {
                    hide();
                    tvFee.setText("￥" + UnitTransformUtil.cent2unit(value, 2));
                    tvFee.setTag(value);
                } else {
                    show();
                    tvFee.setText("￥" + UnitTransformUtil.cent2unit(value, 2));
                    tvFee.setTag(value);
                }
            }
        }

        /**
         * bean is the amount already settled for this row. When it is positive, the remainder is
         * tag minus bean: tag 5000 with bean 2000 leaves 3000, which is shown and stored. A bean
         * of 5000 or more clears the text and hides the row, and so does a missing tag. When bean
         * is null or not positive, row i is recorded as unsettled and keeps its planned amount.
         */
        public void setMoneyCheck(Long bean, int i, PaymentItemView itemView) {
            if (null != bean && bean > 0) {  //款项的状态是已结算还未结算根据计算的费用是否为零判断
                setHintTextByCostType();
                Long originalValue = (Long) tvFee.getTag();
                if (originalValue != null) {
                    tvFee.setText(null);
                    if (bean < originalValue) {
                        Long fee = originalValue - bean;
                        tvFee.setText("￥" + UnitTransformUtil.cent2unit(fee, 2));
                        tvFee.setTag(fee);
                    } else {
                        setViewHidden(itemView);
                    }
                } else {
                    setViewHidden(itemView);
                    tvFee.setText(null);
                }

            } else {
                notReceiveNumbers.add(i);
            }
        }

        /**
         * Unboxes the tag, so the row must have had a value set. The amount reaches the dialog as
         * formatted text, and showDialog converts it back with unit2cent.
         */
        @Override
        public void onClick(View v) {
            // 剩余未结算的费用保存在tvFee的tag中
            long total = (Long) tvFee.getTag();
            openCollectionAndSelectManDialog(PaymentItemView.this, UnitTransformUtil.cent2unit(Long.valueOf(total), 2), dialogType);

        }
    }

    /**
     * Runs once the layout's views are bound. Each row is wrapped and typed with a dialog kind and
     * a cost type. The cargo dialog kinds make showDialog pick the current user as handler. The
     * logged-in user as receiver and a cash account are the starting defaults, and fetched payment
     * models replace them later.
     */
    @AfterViews
    public void initTable() {
        item4 = new PaymentItemView(row4).setType(DialogType.TYPE_INCOME, CostType.ReturnReceiveFreight);// 回单
        item7 = new PaymentItemView(row7).setType(DialogType.TYPE_INCOME_CARGO, CostType.ReceivePaymentForCargo);// 收货款
        item8 = new PaymentItemView(row8).setType(DialogType.TYPE_PAY_CARGO, CostType.PayPaymentForCargo);// 付货款
        item6 = new PaymentItemView(row6).setType(DialogType.TYPE_PAY, CostType.Advance);// 垫付费
        item1 = new PaymentItemView(row1).setType(DialogType.TYPE_INCOME, CostType.FromSiteReceiveFreight);// 现付
        item2 = new PaymentItemView(row2).setType(DialogType.TYPE_INCOME, CostType.ToSiteReceiveFreight);// 提付
        item5 = new PaymentItemView(row5).setType(DialogType.TYPE_INCOME, CostType.MonthlyReceiveFreight);// 月结
        item3 = new PaymentItemView(row3).setType(DialogType.TYPE_INCOME, CostType.GoodsMoneyReceiveFreight);// 扣付

        receChildUser = new ChildUser();
        User user = new User();
        user.setId(UserCache.getUserId());
        user.setName(UserCache.getUserName());
        receChildUser.setUser(user);

        settleType = new AccountinfoMode();
        settleType.setAccountType(AccountInfoType.Cash.getName());
        settleType.setAccountTypeName(AccountInfoType.Cash.getName());
        setRpcTaskMode(0).enableProgress(true);
    }

    /**
     * Only tvStretch is bound, so the switch has one case.
     */
    @Click({R.id.tvStretch})
    void stretchClick(View v) {
        switch (v.getId()) {
            case R.id.tvStretch:// 展开的方法
                setStretch();
                break;
        }
    }

    /**
     * Expanding calls showAll again, which rebuilds every row from info and the stored ledger
     * list. Collapsing keeps the rows from the last showAll and narrows them to one.
     */
    private void setStretch() {
        if (show) {
            // 默认隐藏更多的
            show = false;
            tvStretch.setText("收起");
            tvStretch.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
            setHiddenShow();
        } else {
            tvStretch.setText("更多");
            tvStretch.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
            show = true;
            setHiddenHide();
        }
    }

    /**
     * The field is always replaced, even with null. The open dialog is updated only when the
     * person and its user are both present.
     */
    public void updateReceiveMan(ChildUser user) {
        receChildUser = user;
        if (null != user && null != user.getUser() && null != collectionAndSelectManDialog) {
            collectionAndSelectManDialog.setName(user);
        }

    }

    /**
     * The field is always replaced, even with null. The open dialog receives the account only when
     * it and its account type are present.
     */
    public void updateSettleType(AccountinfoMode type) {
        settleType = type;
        if (null != type && null != type.getAccountType() && null != collectionAndSelectManDialog) {
            collectionAndSelectManDialog.setSettleType(type);
        }
    }

    /**
     * 隐藏view
     *
     * @param view
     */
    private void setViewHidden(PaymentItemView view) {
        // Changes visibility only when the row is visible, so calling it on a hidden row does
        // nothing.
        if (view.getRootView().getVisibility() == View.VISIBLE) {
            view.getRootView().setVisibility(View.GONE);
        }
    }

    private void setViewShow(PaymentItemView view) {
        if (view.getRootView().getVisibility() != View.VISIBLE) {
            view.getRootView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scans rows in the fixed order 1 to 8, so the result is ascending. For example, rows 1 and 6
     * visible give [1, 6] and show the more bar; zero or one visible row hides the bar.
     */
    private List<Integer> setMoreShowOrNot() {
        List<Integer> numbers = new ArrayList<>();
        if (item1.getRootView().getVisibility() == View.VISIBLE) {
            numbers.add(1);
        }
        if (item2.getRootView().getVisibility() == View.VISIBLE) {
            numbers.add(2);
        }
        if (item3.getRootView().getVisibility() == View.VISIBLE) {
            numbers.add(3);
        }
        if (item4.getRootView().getVisibility() == View.VISIBLE) {
            numbers.add(4);
        }
        if (item5.getRootView().getVisibility() == View.VISIBLE) {
            numbers.add(5);
        }
        if (item6.getRootView().getVisibility() == View.VISIBLE) {
            numbers.add(6);
        }
        if (item7.getRootView().getVisibility() == View.VISIBLE) {
            numbers.add(7);
        }
        if (item8.getRootView().getVisibility() == View.VISIBLE) {
            numbers.add(8);
        }
        if (numbers.size() <= 1) {
            flMoreShow.setVisibility(View.GONE);
        } else {
            flMoreShow.setVisibility(View.VISIBLE);
        }
        return numbers;
    }

    /**
     * 根据当前站点是出发站、到达站还是中转站隐藏费用项
     */
    private void setHidden(TicketDetail info) {
        // Only hides rows, never shows them, so rows already hidden for zero or settled amounts
        // stay hidden. The origin test runs first, so a ticket whose origin and destination both
        // match the site follows origin rules. At the origin only rows 1, 4, 5, 6 and 8 can
        // remain, and only 6 and 8 under GoodsMoneyPay. At the destination only rows 2 and 7 can
        // remain. Row 2 also goes under GoodsMoneyPay, or for pickup payment on a ticket with a
        // transfer.
        PaymentType pt = info.getTicketPrice().getPaymentType();// 只能有一个
        if (info.getFromSite().getId().equals(UserCache.getSite().getId())) {// 该当前等级下是始发站
            if (pt.equals(PaymentType.GoodsMoneyPay)) {//如果等于扣付
                setViewHidden(item1);
                setViewHidden(item2);
                setViewHidden(item3);
                setViewHidden(item4);
                setViewHidden(item5);
            }
            setViewHidden(item7);// 收货款
            setViewHidden(item3);//扣付
            setViewHidden(item2);//提付
        } else if (info.getToSite().getId().equals(UserCache.getSite().getId())) {// 到达站

            if (pt.equals(PaymentType.GoodsMoneyPay)) {
                setViewHidden(item1);
                setViewHidden(item2);
                setViewHidden(item3);
                setViewHidden(item4);
                setViewHidden(item5);
            }
            if (pt.equals(PaymentType.PickUpPay)) {
                if (info.getTicketTransfer() != null) {
                    setViewHidden(item2);
                }
            }
            setViewHidden(item4);			//回单
            setViewHidden(item1);			//现付
            setViewHidden(item5);			//月结
            setViewHidden(item3);			//扣付
            setViewHidden(item8);			//付货款
            setViewHidden(item6);			//垫付费


        } else {//中转站 全部隐藏
            setViewHidden(item1);
            setViewHidden(item2);
            setViewHidden(item3);
            setViewHidden(item4);
            setViewHidden(item5);
            setViewHidden(item6);
            setViewHidden(item7);
            setViewHidden(item8);
        }
    }

    /**
     * 根据server端返回值进行遍历 点击更多按钮时点击隐藏
     */
    private void setHiddenHide() {
        // Keeps one row: the first row that is both visible and unsettled, else the first visible
        // row. The intersection is built only when more than one row is visible; with one or none,
        // nothing changes. For example, showNumbers [1, 6] and notReceiveNumbers [2, 6, 7] give
        // [6], so only row 6 stays. notReceiveNumbers must already exist from an earlier showAll.
        List<Integer> show = new ArrayList<>();// 用于存放交集的
        if (notReceiveNumbers.size() > 0) {
            for (int i = 0; i < notReceiveNumbers.size(); i++) {
                if (showNumbers.size() > 1) {
                    for (int j = 0; j < showNumbers.size(); j++) {
                        if (notReceiveNumbers.get(i) == showNumbers.get(j)) {
                            // 存进去
                            show.add(notReceiveNumbers.get(i));
                        }
                    }
                }
            }
            // 找无值和server返回的的交集
            if (show.size() > 0) {
                int num = show.get(0);
                setShowWhictLine(num);
            } else if (showNumbers.size() > 1) {
                int num = showNumbers.get(0);//此处代表原来即使显示更多也只显示设定条件下的数据 更多则用于显示其他多余的更多
                setShowWhictLine(num);
            }
        } else if (showNumbers.size() > 1) {
            int num = showNumbers.get(0);
            setShowWhictLine(num);
        }
    }

    /**
     * 点击更多按钮时弹出隐藏
     */
    private void setHiddenShow() {
        // Expanding is a full recompute rather than a plain reveal, so rows come back exactly as
        // showAll leaves them after the site rules.
        showAll(info);
    }

    /**
     * 判断显示哪个的
     *
     * @param num 代表显示的序列
     */
    private void setShowWhictLine(int num) {
        // Shows row num whatever its amount and hides the other seven; a number outside 1 to 8
        // changes nothing.
        switch (num) {
            case 1:
                setViewShow(item1);
                setViewHidden(item2);
                setViewHidden(item3);
                setViewHidden(item4);
                setViewHidden(item5);
                setViewHidden(item6);
                setViewHidden(item7);
                setViewHidden(item8);
                break;
            case 2:
                setViewShow(item2);
                setViewHidden(item6);
                setViewHidden(item5);
                setViewHidden(item4);
                setViewHidden(item3);
                setViewHidden(item1);
                setViewHidden(item7);
                setViewHidden(item8);
                break;
            case 3:
                setViewShow(item3);
                setViewHidden(item6);
                setViewHidden(item5);
                setViewHidden(item4);
                setViewHidden(item2);
                setViewHidden(item1);
                setViewHidden(item7);
                setViewHidden(item8);
                break;
            case 4:
                setViewShow(item4);
                setViewHidden(item6);
                setViewHidden(item5);
                setViewHidden(item3);
                setViewHidden(item2);
                setViewHidden(item1);
                setViewHidden(item7);
                setViewHidden(item8);
                break;
            case 5:
                setViewShow(item5);
                setViewHidden(item6);
                setViewHidden(item4);
                setViewHidden(item3);
                setViewHidden(item2);
                setViewHidden(item1);
                setViewHidden(item7);
                setViewHidden(item8);
                break;
            case 6:
                setViewShow(item6);
                setViewHidden(item1);
                setViewHidden(item2);
                setViewHidden(item3);
                setViewHidden(item4);
                setViewHidden(item5);
                setViewHidden(item7);
                setViewHidden(item8);
                break;
            case 7:
                setViewShow(item7);
                setViewHidden(item1);
                setViewHidden(item2);
                setViewHidden(item3);
                setViewHidden(item4);
                setViewHidden(item5);
                setViewHidden(item6);
                setViewHidden(item8);
                break;
            case 8:
                setViewShow(item8);
                setViewHidden(item1);
                setViewHidden(item2);
                setViewHidden(item3);
                setViewHidden(item4);
                setViewHidden(item5);
                setViewHidden(item7);
                setViewHidden(item6);
                break;
        }
    }

    private void showAll(TicketDetail info) {
        // Order matters here. Planned prices first set each tag, then settled amounts reduce it,
        // then setHidden applies the site rules, and only then is showNumbers read from what stays
        // visible.
        this.info = info;
        // A fresh list each pass, so unsettled rows from an earlier ticket or pass do not carry
        // over.
        notReceiveNumbers = new ArrayList<Integer>();
        ticketId = info.getId();
        TicketPrice ticketPrice = info.getTicketPrice();
        baojiafei = LongUtil.zeroIfNull(ticketPrice.getInsuranceFee());

        if (LongUtil.zeroIfNull(ticketPrice.getActualAdvance()) > 0L) {
            // 如果有结算过
            dianfufei = ticketPrice.getActualAdvance();
        } else {
            dianfufei = LongUtil.zeroIfNull(ticketPrice.getAdvance());
        }

        if (null != ticketPrice) {

            if (item1 == null) {
                return;
            }
            item1.setTicketPriceValue(ticketPrice.getFromFreight());//现付
            item2.setTicketPriceValue(ticketPrice.getToFreight());//提付
            item3.setTicketPriceValue(ticketPrice.getGoodsMoneyFreight());//扣付
            item4.setTicketPriceValue(ticketPrice.getReturnFreight());//回单
            item5.setTicketPriceValue(ticketPrice.getMonthlyFreight());//月结
            item6.setTicketPriceValue(ticketPrice.getAdvance());//垫付
            item7.setTicketPriceValue(ticketPrice.getPaymentForCargo());//收货款
            // isRecv switches row 8 between the received cargo amount and the planned cargo
            // amount.
            if (isRecv) {
                // 收总货款
                item8.setTicketPriceValue(ticketPrice.getReceiveCargo());// 付货款
            } else {
                item8.setTicketPriceValue(ticketPrice.getPaymentForCargo());// 付货款
            }
        }


        // Ledger balance per row. Row 6 has none, so its settled amount comes from the actual
        // advance alone.
        Long itemVal1 = 0L, itemVal2 = 0L, itemVal3 = 0L, itemVal4 = 0L, itemVal5 = 0L, itemVal7 = 0L, itemVal8 = 0L;

        // When several entries share a business type, the last one wins, because each match
        // overwrites the value instead of adding to it.
        for (TicketFeeBuss feeBuss : ticketFeeBusses) {
            String bussType = feeBuss.getBussType();
            Long bal = feeBuss.getBal();

            // 回单
            if (BusinessClassification.ReceiveReturnTicketPay.getName().equals(bussType)) {
                itemVal4 = LongUtil.zeroIfNull(bal);
            }
            // 现付
            if (BusinessClassification.ReceiveOrderPay.getName().equals(bussType)) {
                itemVal1 = LongUtil.zeroIfNull(bal);
            }

            // 收货款
            if (BusinessClassification.ReceiveCargoAmount.getName().equals(bussType)) {
                itemVal7 = LongUtil.zeroIfNull(bal);
            }

            //提付
            if (BusinessClassification.ReceivePickUpPay.getName().equals(bussType)) {
                itemVal2 = LongUtil.zeroIfNull(bal);
            }
            //月结
            if (BusinessClassification.ReceiveMonthlyPay.getName().equals(bussType)) {
                itemVal5 = LongUtil.zeroIfNull(bal);
            }
            //扣付
            if (BusinessClassification.ReceiveGoodsMoneyPay.getName().equals(bussType)) {
                itemVal3 = LongUtil.zeroIfNull(bal);
            }
            //付货款
            if (BusinessClassification.PayCargoAmount.getName().equals(bussType)) {
                itemVal8 = LongUtil.zeroIfNull(bal);
            }
        }


        // A row's settled amount is its actual amount plus its ledger balance. For example,
        // fromFreight 5000, actualFromFreight 2000 and a ReceiveOrderPay balance of 1000 give 3000
        // settled, so row 1 shows 2000. A null actual amount marks the row unsettled without
        // calling setMoneyCheck, and the planned amount stays shown.
        if (ticketPrice.getActualFromFreight() != null) {
            item1.setMoneyCheck(ticketPrice.getActualFromFreight() + itemVal1, 1, item1);
        } else {
            notReceiveNumbers.add(1);
        }
        if (ticketPrice.getActualToFreight() != null) {
            item2.setMoneyCheck(ticketPrice.getActualToFreight() + itemVal2, 2, item2);
        } else {
            notReceiveNumbers.add(2);
        }
        if (ticketPrice.getActualGoodsMoneyFreight() != null) {
            item3.setMoneyCheck(ticketPrice.getActualGoodsMoneyFreight() + itemVal3, 3, item3);
        } else {
            notReceiveNumbers.add(3);
        }
        if (ticketPrice.getActualReturnFreight() != null) {
            item4.setMoneyCheck(ticketPrice.getActualReturnFreight() + itemVal4, 4, item4);
        } else {
            notReceiveNumbers.add(4);
        }
        if (ticketPrice.getActualMonthlyFreight() != null) {
            item5.setMoneyCheck(ticketPrice.getActualMonthlyFreight() + itemVal5, 5, item5);
        } else {
            notReceiveNumbers.add(5);
        }
        if (ticketPrice.getActualAdvance() != null) {
            item6.setMoneyCheck(ticketPrice.getActualAdvance(), 6, item6);
        } else {
            notReceiveNumbers.add(6);
        }
        // Row 7 uses receiveCargo as its settled amount; this is the same field that row 8 shows
        // as planned when isRecv is set.
        if (ticketPrice.getReceiveCargo() != null) {
            //收货款
            item7.setMoneyCheck(ticketPrice.getReceiveCargo() + itemVal7, 7, item7);
        } else {
            notReceiveNumbers.add(7);
        }
        if (ticketPrice.getPayCargo() != null) {
            //付货款
            item8.setMoneyCheck(LongUtil.zeroIfNull(ticketPrice.getPayCargo()) + itemVal8, 8, item8);
        } else {
            notReceiveNumbers.add(8);
        }

        // The site rules run after the amounts so they can also hide rows that setMoneyCheck left
        // visible; showNumbers reflects both.
        setHidden(info);
        showNumbers = setMoreShowOrNot();
    }

    /**
     * Rebuilds the panel, applies the layout chosen by show, then inverts show as setStretch does.
     * tvStretch's text and arrow stay as they were. It uses whatever ticketFeeBusses holds from an
     * earlier updateContentNew.
     */
    public void updateContent(TicketDetail info) {
        showAll(info);
        if (show) {
            setHiddenShow();
            show = false;
        } else {
            setHiddenHide();
            show = true;
        }
    }

    /**
     * Stores the ledger list first because showAll reads it, then follows the same steps as
     * updateContent.
     */
    public void updateContentNew(TicketDetail info, List<TicketFeeBuss> ticketFeeBuss) {
        ticketFeeBusses = ticketFeeBuss;
        showAll(info);
        if (show) {
            setHiddenShow();
            show = false;
        } else {
            setHiddenHide();
            show = true;
        }
    }

    /**
     * Serves both cargo callbacks from the dialog. The handler chosen in the dialog replaces
     * receChildUser before the check, so a null choice stops here with a toast. The request
     * carries the ticket, the account, the amount value and the handling fee handlFee.
     */
    private void doPayCargoFee(final PaymentItemView itemView, ChildUser handleUser, long handlFee, long value) {
        receChildUser = handleUser;
        if (null == receChildUser || null == receChildUser.getUser()) {
            App.showToast("必须设置付款人");
            return;
        }
        if (payPaymentForCargoReceive == null) {
            payPaymentForCargoReceive = new PayPaymentForCargoReceive();
        }
        payPaymentForCargoReceive.setHandleUserId(receChildUser.getUser().getId());//经办人
        payPaymentForCargoReceive.setAccountinfoId(settleType.getId());//账户
        payPaymentForCargoReceive.setTicketId(ticketId);
        payPaymentForCargoReceive.setPaymentForCargo(value);
        payPaymentForCargoReceive.setFeeIncome(handlFee);
        //友盟统计收款与付款
        ZxrUmengEventManager.getInstance().onEvent("zxr_Bill_details_payAccounts");
        // Progress is shown for this request. On success it toasts and reloads the host's current
        // fragment.
        ZxrApiUtil.payReceive(getRpcTaskManager().enableProgress(true), payPaymentForCargoReceive, new UICallBack<Void>() {
            @Override
            public void onTaskSucceed(Void result) {
                App.showToastShort("付款成功！");
                refreshUI();
            }
        });
    }

    // 刷新界面
    protected void refreshUI() {
        ((BillDetailFlipActivity) getActivity()).curFragment.loadData();

    }

    /**
     * Puts the reduction data on the shared request object: recvFee as actual freight, plus the
     * reduction type and reason. It then delegates to doPayCargoFee, which fills in the rest and
     * sends the request.
     */
    private void doPayCargoFeeNew(final PaymentItemView itemView, ChildUser handleUser, long handlFee, long value, Long recvFee, String reason, DerateType derateType) {
        if (payPaymentForCargoReceive == null) {
            payPaymentForCargoReceive = new PayPaymentForCargoReceive();
        }
        payPaymentForCargoReceive.setActualFreight(recvFee);
        payPaymentForCargoReceive.setDerateType(derateType);
        payPaymentForCargoReceive.setReson(reason);
        doPayCargoFee(itemView, handleUser, handlFee, value);


    }

    /**
     * Writes the reduction type and reason onto the fetched model and sets recvFee as the current
     * receivable on its first ticket, so the model must hold at least one ticket. It then
     * continues as doSettle.
     */
    private void doSettleNew(PaymentItemView itemView, Long value, String number, Long recvFee, String reson, DerateType derateType) {
        paymentTicketModel.setDerateType(derateType);
        paymentTicketModel.setReson(reson);
        Ticket ticket = paymentTicketModel.getTicketList().get(0);
        ticket.getTicketPrice().setCurrentReceivableAmount(recvFee);
        doSettle(itemView, value, number);
    }

    /**
     * Fills the fetched model with the voucher number, total, handler, account and the row's cost
     * type, and builds a one-element charge list for the same row. Because the list has exactly
     * one element, actualSettle sends one request.
     */
    private void doSettle(PaymentItemView itemView, Long value, String number) {
        if (null == receChildUser || null == receChildUser.getUser()) {
            App.showToast("必须设置付款人");
            return;
        }
        paymentTicketModel.setManualVoucherNo(number);
        paymentTicketModel.setTotalAmount(value);
        paymentTicketModel.setUserId(receChildUser.getUser().getId());
        paymentTicketModel.setAccountinfoMode(settleType);
        paymentTicketModel.setCostType(itemView.costType.toString().trim());

        // 赋值
        TicketCharge ticketCharge = new TicketCharge();
        ticketCharge.setAmount(value);
        ticketCharge.setTicketId(ticketId);
        ticketCharge.setHandleUserId(receChildUser.getUser().getId());
        CostTypeTicketCharge costTypeTicketCharge = new CostTypeTicketCharge();
        costTypeTicketCharge.setCostType(itemView.costType);
        costTypeTicketCharge.setTicketCharge(ticketCharge);
        List<CostTypeTicketCharge> list = new ArrayList<>();
        list.add(costTypeTicketCharge);
        // 真正的结算
        actualSettle(list);
    }

    /**
     * Dispatches each charge by cost type. Cargo receipts go to oneCollection when bill reduction
     * is on and to batchCollection otherwise. Cargo payments and both transfer types send the
     * charge list itself, and advances send the model. Every other type, including the freight
     * rows, goes through receiveFreight. Each success path reloads the host's current fragment.
     */
    private void actualSettle(List<CostTypeTicketCharge> list) {
        for (int i = 0; i < list.size(); i++) {
            if (CostType.ReceivePaymentForCargo.equals(list.get(i).getCostType())) {
                //友盟统计收款与付款
                ZxrUmengEventManager.getInstance().onEvent("zxr_Bill_details_receiveAccounts");
                if (isBillReduce()) {
                    receivePayPaymentForCargoNew(paymentTicketModel);
                } else {
                    receivePayPaymentForCargo(paymentTicketModel);
                }
            } else if (CostType.PayPaymentForCargo.equals(list.get(i).getCostType())) {
                ZxrApiUtil.actualPayPaymentForCargo(getRpcTaskManager(), new UICallBack<Void>() {
                    @Override
                    public void onTaskSucceed(Void result) {
                        App.showToast("付款成功！");
                        refreshUI();
                    }

                    @Override
                    public void onTaskFailure(String failReason) {
                        super.onTaskFailure(failReason);
                    }
                }, list);
            } else if (CostType.Advance.equals(list.get(i).getCostType())) {
                payAdvance(paymentTicketModel);
                //友盟统计收款与付款
                ZxrUmengEventManager.getInstance().onEvent("zxr_Bill_details_payAccounts");
            } else if (CostType.PayTransfer.equals(list.get(i).getCostType())) {//中转转付费
                ZxrApiUtil.actualPayTransfer(getRpcTaskManager(), new UICallBack<Void>() {
                    @Override
                    public void onTaskSucceed(Void result) {
                        App.showToast("收款成功！");
                        refreshUI();
                    }
                }, list);
            } else if (CostType.ReceiveTransfer.equals(list.get(i).getCostType())) {//中转转收费
                ZxrApiUtil.actualReceiveTransfer(getRpcTaskManager(), new UICallBack<Void>() {
                    @Override
                    public void onTaskSucceed(Void result) {
                        App.showToast("收款成功！");
                        refreshUI();
                    }
                }, list);
            } else {
                //友盟统计收款与付款
                ZxrUmengEventManager.getInstance().onEvent("zxr_Bill_details_receiveAccounts");
                receiveFreight(paymentTicketModel);
            }
        }
    }

    /**
     * 开票者 为一类收款的保存
     * 包含收款账户 收款人
     */
    private void receivePayPaymentForCargo(PaymentTicketModel mode) {

        // Sends the whole model in one request with progress shown.
        ZxrApiUtil.batchCollection(getRpcTaskManager().enableProgress(true), mode, new UICallBack<Void>() {
            @Override
            public void onTaskSucceed(Void result) {
                App.showToastShort("收货款成功!");
                refreshUI();
            }
        });
    }

    /**
     * 开票者 为一类收款的保存
     * 包含收款账户 收款人
     */
    private void receivePayPaymentForCargoNew(PaymentTicketModel mode) {
        // The success toast depends on the reduction type: GoodsCancel reports a cancelled cargo
        // amount, any other type a normal receipt.
        ZxrApiUtil.oneCollection(getRpcTaskManager().enableProgress(true), mode, new UICallBack<Void>() {
            @Override
            public void onTaskSucceed(Void result) {
                if (mode.getDerateType() != null && mode.getDerateType() == DerateType.GoodsCancel) {
                    App.showToastShort("货款取消成功！");
                } else {
                    App.showToastShort("收货款成功!");
                }
                refreshUI();
            }
        });
    }

    private void payAdvance(PaymentTicketModel mode) {
        // Sends the model as doSettle filled it, with the advance amount as the total.
        ZxrApiUtil.paySingleAdvance(getRpcTaskManager(), mode, new UICallBack<Void>() {
            @Override
            public void onTaskSucceed(Void result) {
                App.showToast("付款成功！");
                refreshUI();
            }
        });
    }

    private void receiveFreight(PaymentTicketModel mode) {
        // Progress is turned off for this request, unlike the cargo receipt requests.
        ZxrApiUtil.receiveFreightBySingleTicket(getRpcTaskManager().enableProgress(false), mode, new UICallBack<Void>() {
            @Override
            public void onTaskSucceed(Void result) {
                App.showToast("收款成功！");
                refreshUI();
            }
        });
    }

    /**
     * Picks the handler before building the dialog. Cargo dialogs always use the logged-in user.
     * Other dialogs use the ticket's handle user when it has one and otherwise keep the current
     * receChildUser. The amount text goes back to a Long through unit2cent. isBillReduce and
     * recvGoodsMoneyPay are pushed after construction, so the dialog gets their values at opening
     * time.
     */
    private void showDialog(final PaymentItemView piv, String amount, DialogType dialogType, PaymentTicketModel mode) {
        if (dialogType == DialogType.TYPE_PAY_CARGO || dialogType == DialogType.TYPE_INCOME_CARGO) {
            receChildUser = new ChildUser();
            User user = new User();
            user.setId(UserCache.getUserId());
            user.setName(UserCache.getUserName());
            receChildUser.setUser(user);
        } else {
            if (null != info.getHandleUser()) {
                receChildUser = new ChildUser();
                receChildUser.setUser(info.getHandleUser());
            }
        }
        // onPay and onPayNew add baojiafei only for CostType.Freight, so a value of 10000 with
        // baojiafei 500 settles 10500. The cargo callbacks go straight to the cargo request
        // builders.
        collectionAndSelectManDialog = new ReceiptDialog(getActivity(), UnitTransformUtil.unit2cent(amount), receChildUser, settleType, manualVoucherNo, mode, dialogType, info, new ReceiptDialog.ReceiptDialogListener() {
            @Override
            public void onPay(Long value, Long reduceFee, String number) {
                // 保险费
                Long Acvalue;
                if (piv.costType.equals(CostType.Freight)) {
                    Acvalue = value + baojiafei;
                } else {
                    Acvalue = value;
                }
                doSettle(piv, Acvalue, number);
            }

            @Override
            public void onPayNew(Long value, Long reduceFee, String number, Long recvFee, String reason, DerateType derateType) {
                //这里是减免后的收款金额
                Long Acvalue = null;
                if (piv.costType.equals(CostType.Freight)) {
                    Acvalue = value + baojiafei;
                } else {
                    Acvalue = value;
                }
                doSettleNew(piv, Acvalue, number, recvFee, reason, derateType);
            }

            @Override
            public void onPayCargoFee(ChildUser childUser, Long handlFee, Long value) {//收付货款
                doPayCargoFee(piv, childUser, handlFee, value);
            }

            @Override
            public void onPayCargoFeeNew(ChildUser handleUser, Long handlFee, Long value, Long recvFee, String reason, DerateType derateType) {
                doPayCargoFeeNew(piv, handleUser, handlFee, value, recvFee, reason, derateType);
            }

        });
        collectionAndSelectManDialog.setIsBillReduce(isBillReduce);
        collectionAndSelectManDialog.setRecvGoodsMoneyPay(recvGoodsMoneyPay);
        collectionAndSelectManDialog.show();
    }

    /**
     * Fetches a payment model that matches the row's cost type before opening the dialog, and
     * takes the model's account as settleType. For advance, freight and cargo-receipt rows, a null
     * result means no dialog opens. For cargo payment, the dialog opens even on a null result, and
     * only settleType is taken from the result. Any other cost type opens the dialog at once with
     * the current model.
     */
    private void openCollectionAndSelectManDialog(final PaymentItemView piv, final String amount, final DialogType dialogType) {
        if (CostType.Advance.equals(piv.costType)) {// 垫付费
            ZxrApiUtil.getPaymentTicketModelSingleAdvance(getRpcTaskManager().enableProgress(true), UserCache.getUserId(), ticketId, new UICallBack<PaymentTicketModel>() {
                @Override
                public void onTaskSucceed(PaymentTicketModel result) {
                    if (null != result) {
                        paymentTicketModel = result;
                        settleType = paymentTicketModel.getAccountinfoMode();
                        showDialog(piv, amount, dialogType, paymentTicketModel);
                    }
                }
            });
        } else if (CostType.ReturnReceiveFreight.equals(piv.costType) || CostType.GoodsMoneyReceiveFreight.equals(piv.costType)//扣付
                || CostType.MonthlyReceiveFreight.equals(piv.costType) || CostType.FromSiteReceiveFreight.equals(piv.costType) || CostType.ToSiteReceiveFreight.equals(piv.costType)//回单、月结、现付、提付
                ) {

            ZxrApiUtil.getPaymentTicketModelBySingleTicket(getRpcTaskManager().enableProgress(true), UserCache.getUserId(), ticketId, piv.costType.toString().trim(), new UICallBack<PaymentTicketModel>() {
                @Override
                public void onTaskSucceed(PaymentTicketModel result) {
                    if (null != result) {
                        paymentTicketModel = result;
                        settleType = paymentTicketModel.getAccountinfoMode();//默认账户
                        showDialog(piv, amount, dialogType, paymentTicketModel);
                    }

                }
            });
        } else if (CostType.PayPaymentForCargo.equals(piv.costType)) {
            // 付货款
            List<Long> ids = new ArrayList<Long>();
            ids.add(ticketId);

            ZxrApiUtil.getPaymentTicketModelByPaymentForGoods(getRpcTaskManager().enableProgress(true), ids, new UICallBack<PaymentTicketModel>() {
                @Override
                public void onTaskSucceed(PaymentTicketModel result) {
                    if (null != result) {
                        settleType = result.getAccountinfoMode();
                    }
                    showDialog(piv, amount, dialogType, paymentTicketModel);
                }
            });
        } else if (CostType.ReceivePaymentForCargo.equals(piv.costType)) {
            // 收货款
            List<Long> ids = new ArrayList<Long>();
            ids.add(ticketId);

            ZxrApiUtil.getPaymentTicketModelByReceiveForGoods(getRpcTaskManager().enableProgress(true), ids, new UICallBack<PaymentTicketModel>() {
                @Override
                public void onTaskSucceed(PaymentTicketModel result) {
                    if (null != result) {
                        paymentTicketModel = result;
                        settleType = paymentTicketModel.getAccountinfoMode();
                        showDialog(piv, amount, dialogType, paymentTicketModel);
                    }
                }
            });
        } else {
            showDialog(piv, amount, dialogType, paymentTicketModel);
        }
    }


    /**
     * Only the value 1 means reduction is on; any other value, including the default 0, means no
     * reduction.
     */
    public boolean isBillReduce() {
        return isBillReduce == 1;
    }

    public void setIsBillReduce(int isBillReduce) {
        this.isBillReduce = isBillReduce;
    }

    /**
     * Takes effect on the next showAll, where it selects row 8's amount.
     */
    public void setRecv(boolean recv) {
        isRecv = recv;
    }

    /**
     * Reaches the dialog the next time showDialog runs.
     */
    public void setRecvGoodsMoneyPay(Long recvGoodsMoneyPay) {
        this.recvGoodsMoneyPay = recvGoodsMoneyPay;
    }

}
