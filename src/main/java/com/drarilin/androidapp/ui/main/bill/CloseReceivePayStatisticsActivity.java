/*
 * Shows a final-accounts income and expenditure report for the StatisticalReportCondition passed
 * in the intent. onCreate reads the condition, writes a date-range and site summary into
 * conditionStr, binds the views, makes the amount rows clickable, and requests the report through
 * ZxrApiUtil. The success callback reveals the content and fills in each amount. A click on an
 * amount adds a label to conditionStr, picks a bill type and business classification, and opens
 * either RememberActivity or a per-type detail list. condition and conditionStr are set in
 * onCreate and read later in onClick.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.HelpUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.BillType;
import com.branedor.xline.enums.finance.BusinessClassification;
import com.branedor.xline.model.CloseBillReport;
import com.branedor.xline.model.StatisticalReportCondition;

/**
 * 决算收支管理报表
 */
public class CloseReceivePayStatisticsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set only by checkExtras. Every later step dereferences it, so it is non-null once onCreate
     * gets past its null check.
     */
    private StatisticalReportCondition condition;
    private TextView tv_receivableOrderPay;
    private TextView tv_payableSendFee;
    private TextView tv_receivablePickupPay;
    private TextView tv_receivableMonthlyPay;
    private TextView tv_receivableReturnTicketPay;
    private TextView tv_receivableGoodsMoneyPay;
    private TextView tv_receivableCargoInfo;
    private TextView tv_receivableCommission;
    private TextView tv_receivableBill;
    private TextView tv_payableAdvance;
    private TextView tv_payableTransferCharge;
    private TextView tv_payableCargoInfo;
    private TextView tv_payableBill;
    private TextView tv_receivableTotal;
    private TextView tv_payableTotal;
    private TextView tv_balanceTotal;
    private TextView tv_transferCargoCharge;
    /**
     * Built by setConditionTxt and used as the prefix of every detail label in onClick, so onClick
     * depends on onCreate having run setConditionTxt first.
     */
    private String conditionStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_receive_pay_statistics);
        checkExtras();
        // finish() in checkExtras does not stop onCreate. This return keeps setConditionTxt and
        // the request from dereferencing a null condition.
        if (condition == null) return;
        setConditionTxt();
        // Must run before setUnderLineAndClickListener, because the view fields stay null until it
        // does.
        findView();
        // The three total views (receivable, payable and balance) are left out of this call, so
        // they get no underline and no click handling.
        setUnderLineAndClickListener(tv_payableSendFee, tv_receivableOrderPay, tv_receivablePickupPay, tv_receivableMonthlyPay,
                tv_receivableReturnTicketPay, tv_receivableGoodsMoneyPay,
                tv_receivableCargoInfo, tv_receivableCommission, tv_receivableBill,
                tv_payableAdvance, tv_payableTransferCharge, tv_payableCargoInfo, tv_payableBill, tv_transferCargoCharge);
        // Only onTaskSucceed is overridden here. sv_main is made visible only after a report
        // arrives, and it is filled right away.
        ZxrApiUtil.queryCloseBillReport(getRpcTaskManager(), condition, new UICallBack<CloseBillReport>() {
            @Override
            public void onTaskSucceed(CloseBillReport result) {
                findViewById(R.id.sv_main).setVisibility(View.VISIBLE);
                injectData(result);
            }
        });
    }

    /**
     * Reads the Serializable extra "condition". When it is missing, the activity is finished, but
     * the caller still has to check for null and return.
     */
    private void checkExtras() {
        condition = (StatisticalReportCondition) getIntent().getSerializableExtra("condition");
        if (condition == null) finish();
    }

    private void findView() {
        tv_receivableOrderPay = (TextView) findViewById(R.id.tv_receivableOrderPay);
        tv_payableSendFee = (TextView) findViewById(R.id.tv_payableSendFee);
        tv_receivablePickupPay = (TextView) findViewById(R.id.tv_receivablePickupPay);
        tv_receivableMonthlyPay = (TextView) findViewById(R.id.tv_receivableMonthlyPay);
        tv_receivableReturnTicketPay = (TextView) findViewById(R.id.tv_receivableReturnTicketPay);
        tv_receivableGoodsMoneyPay = (TextView) findViewById(R.id.tv_receivableGoodsMoneyPay);
        tv_receivableCargoInfo = (TextView) findViewById(R.id.tv_receivableCargoInfo);
        tv_receivableCommission = (TextView) findViewById(R.id.tv_receivableCommission);
        tv_receivableBill = (TextView) findViewById(R.id.tv_receivableBill);
        tv_payableAdvance = (TextView) findViewById(R.id.tv_payableAdvance);
        tv_payableTransferCharge = (TextView) findViewById(R.id.tv_payableTransferCharge);
        tv_payableCargoInfo = (TextView) findViewById(R.id.tv_payableCargoInfo);
        tv_payableBill = (TextView) findViewById(R.id.tv_payableBill);
        tv_receivableTotal = (TextView) findViewById(R.id.tv_receivableTotal);
        tv_payableTotal = (TextView) findViewById(R.id.tv_payableTotal);
        tv_balanceTotal = (TextView) findViewById(R.id.tv_balanceTotal);
        tv_transferCargoCharge = (TextView) findViewById(R.id.tv_transferCargoCharge);
    }

    /**
     * Each report amount goes through cent2unit with 2 as its second argument. The same formatted
     * text is later read back from the view and put into the click label.
     */
    private void injectData(CloseBillReport result) {
        tv_payableSendFee.setText(UnitTransformUtil.cent2unit(result.getClosePayDeliveryCargoCharge(), 2));
        tv_receivableOrderPay.setText(UnitTransformUtil.cent2unit(result.getCloseReceivableOrderPay(), 2));
        tv_receivablePickupPay.setText(UnitTransformUtil.cent2unit(result.getCloseReceivablePickUpPay(), 2));
        tv_receivableMonthlyPay.setText(UnitTransformUtil.cent2unit(result.getCloseReceivableMonthlyPay(), 2));
        tv_receivableReturnTicketPay.setText(UnitTransformUtil.cent2unit(result.getCloseReceivableReturnTicketPay(), 2));
        tv_receivableGoodsMoneyPay.setText(UnitTransformUtil.cent2unit(result.getCloseReceivableGoodsMoneyPay(), 2));
        tv_receivableCargoInfo.setText(UnitTransformUtil.cent2unit(result.getCloseReceivableCargoInfo(), 2));
        tv_receivableCommission.setText(UnitTransformUtil.cent2unit(result.getCloseReceivableCommission(), 2));
        tv_receivableBill.setText(UnitTransformUtil.cent2unit(result.getCloseReceivableBill(), 2));
        tv_payableAdvance.setText(UnitTransformUtil.cent2unit(result.getClosePayableAdvance(), 2));
        tv_payableTransferCharge.setText(UnitTransformUtil.cent2unit(result.getClosePayableTransferCharge(), 2));
        tv_payableCargoInfo.setText(UnitTransformUtil.cent2unit(result.getClosePayableCargoInfo(), 2));
        tv_payableBill.setText(UnitTransformUtil.cent2unit(result.getClosePayableBill(), 2));
        tv_receivableTotal.setText(UnitTransformUtil.cent2unit(result.getCloseReceivableTotal(), 2));
        tv_payableTotal.setText(UnitTransformUtil.cent2unit(result.getClosePayableTotal(), 2));
        // The view named transferCargoCharge shows the receivable transfer charge, not a payable
        // one, and onClick treats it as Income.
        tv_transferCargoCharge.setText(UnitTransformUtil.cent2unit(result.getCloseReceivableTransferCharge(), 2));
        // The balance is worked out here and not taken from the report: receivable total minus
        // payable total, before conversion. For example, 50000 − 12000 passes 38000. It turns
        // negative when payables exceed receivables.
        tv_balanceTotal.setText(UnitTransformUtil.cent2unit(result.getCloseReceivableTotal() - result.getClosePayableTotal(), 2));
    }

    /**
     * Produces the start date in getYMD form, "至", the end date, two spaces, then the site name
     * followed by "网点". It needs condition.getFromSite() to be non-null.
     */
    private void setConditionTxt() {
        TextView tv_condition = (TextView) findViewById(R.id.tv_condition);
        StringBuilder sb = new StringBuilder();
        sb.append(DateTimeHelper.getYMD(condition.getStartTime())).append("至").append(DateTimeHelper.getYMD(condition.getEndTime())).append("  ").append(condition.getFromSite().getName()).append("网点");
        conditionStr = sb.toString();
        tv_condition.setText(conditionStr);
    }

    /**
     * Paint.setFlags replaces every paint flag with the underline flag alone. That clears
     * anti-aliasing, which is why it is switched back on in the next step.
     */
    private void setUnderLineAndClickListener(TextView... tvs) {
        for (TextView tv : tvs) {
            tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv.getPaint().setAntiAlias(true);
            tv.setOnClickListener(this);
        }
    }

    /**
     * The first switch builds the label and picks billType and businessType. The second switch
     * picks where to go. Both switches use the same view ids, so a new clickable row needs a case
     * in each.
     */
    @Override
    public void onClick(View v) {
        StringBuilder newCondition = new StringBuilder();
        newCondition.append(conditionStr);
        String billType = "";
        String businessType = "";
        // This listener is attached only through setUnderLineAndClickListener, which takes
        // TextViews, so the cast matches every registered view.
        TextView tv = (TextView) v;
        switch (v.getId()) {
            case R.id.tv_receivableOrderPay:
                // The label is conditionStr, then the row name, the displayed amount and "元", with
                // no separator. If the row shows "123.45", the text ends with "现付123.45元".
                newCondition.append("现付").append(tv.getText().toString()).append("元");
                billType = BillType.Income.toString();
                businessType = BusinessClassification.ReceiveOrderPay.getName();
                break;
            case R.id.tv_payableSendFee:
                newCondition.append("付送货费").append(tv.getText().toString()).append("元");
                billType = BillType.Expenditure.toString();
                businessType = BusinessClassification.PayDeliveryCargoCharge.getName();
                break;
            case R.id.tv_receivablePickupPay:
                newCondition.append("提付").append(tv.getText().toString()).append("元");
                billType = BillType.Income.toString();
                businessType = BusinessClassification.ReceivePickUpPay.getName();
                break;
            case R.id.tv_receivableMonthlyPay:
                newCondition.append("月结").append(tv.getText().toString()).append("元");
                billType = BillType.Income.toString();
                businessType = BusinessClassification.ReceiveMonthlyPay.getName();
                break;
            case R.id.tv_receivableReturnTicketPay:
                newCondition.append("回单").append(tv.getText().toString()).append("元");
                billType = BillType.Income.toString();
                businessType = BusinessClassification.ReceiveReturnTicketPay.getName();
                break;
            case R.id.tv_receivableGoodsMoneyPay:
                newCondition.append("扣付").append(tv.getText().toString()).append("元");
                billType = BillType.Income.toString();
                businessType = BusinessClassification.ReceiveGoodsMoneyPay.getName();
                break;
            case R.id.tv_receivableCargoInfo:
                newCondition.append("收货款").append(tv.getText().toString()).append("元");
                billType = BillType.Income.toString();
                businessType = BusinessClassification.ReceiveCargoAmount.getName();
                break;
            case R.id.tv_receivableCommission:
                newCondition.append("货款手续费").append(tv.getText().toString()).append("元");
                billType = BillType.Income.toString();
                businessType = BusinessClassification.ReceiveCommission.getName();
                break;
            // Both "记一笔" rows use BusinessClassification.Bill. Only billType (Income here,
            // Expenditure for tv_payableBill) tells them apart.
            case R.id.tv_receivableBill:
                newCondition.append("记一笔(收入)").append(tv.getText().toString()).append("元");
                billType = BillType.Income.toString();
                businessType = BusinessClassification.Bill.getName();
                break;
            case R.id.tv_payableAdvance:
                newCondition.append("垫付费").append(tv.getText().toString()).append("元");
                billType = BillType.Expenditure.toString();
                businessType = BusinessClassification.PayAdvance.getName();
                break;
            // Uses the same "中转费" label as tv_transferCargoCharge below. The two rows differ only
            // in bill type and classification: Expenditure and PayTransferCharge here, Income and
            // ReceiveTransferCharge there.
            case R.id.tv_payableTransferCharge:
                newCondition.append("中转费").append(tv.getText().toString()).append("元");
                billType = BillType.Expenditure.toString();
                businessType = BusinessClassification.PayTransferCharge.getName();
                break;
            case R.id.tv_payableCargoInfo:
                newCondition.append("付货款").append(tv.getText().toString()).append("元");
                billType = BillType.Expenditure.toString();
                businessType = BusinessClassification.PayCargoAmount.getName();
                break;
            case R.id.tv_payableBill:
                newCondition.append("记一笔支出").append(tv.getText().toString()).append("元");
                billType = BillType.Expenditure.toString();
                businessType = BusinessClassification.Bill.getName();
                break;
            case R.id.tv_transferCargoCharge:
                newCondition.append("中转费").append(tv.getText().toString()).append("元");
                billType = BillType.Income.toString();
                businessType = BusinessClassification.ReceiveTransferCharge.getName();
                break;
        }

        // The two bill rows go to RememberActivity. The commission row opens nothing. Every other
        // row fires the analytics event and opens the detail list.
        switch (v.getId()) {
            case R.id.tv_receivableBill:
            case R.id.tv_payableBill:
                // The dates use the same getYMD formatting as the header summary.
                String startVoucherTime = DateTimeHelper.getYMD(condition.getStartTime());
                String endVoucherTime = DateTimeHelper.getYMD(condition.getEndTime());
                // The filter is put together by string concatenation as a JSON object with
                // billType, startVoucherTime and endVoucherTime. It is sent as a plain string
                // under "extra_condition". This path ignores businessType and the label built
                // above.
                String json = "{\"billType\":\"" + billType + "\",\"startVoucherTime\":\"" + startVoucherTime + "\",\"endVoucherTime\":\"" + endVoucherTime + "\"}";
                Intent intent = new Intent(this, RememberActivity.class);
                intent.putExtra("extra_condition", json);
                startActivity(intent);
                break;
            case R.id.tv_receivableCommission:
                break;
            default:
                // This event is logged only on the default branch, right before opening the detail
                // list.
                ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_actualAccounts_reports_billList");
                // Passes on the original condition object along with the chosen types and the full
                // label text.
                StatisticsTicketTypeActivity_.intent(this).condition(condition).billType(billType).businessType(businessType).conditionStr(newCondition.toString()).start();
                break;
        }
    }

    /**
     * Logs the entry event on every resume, which includes coming back from a detail screen, not
     * only on first display.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //YouMeng统计
        ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_actualAccounts_reports_entry");
    }

    /**
     * Returning true turns on the help entry. helpOL then sends it to the finance help.
     */
    @Override
    public boolean isDisPlayHelp() {
        return true;
    }

    @Override
    public void helpOL() {
        HelpUtil.intentFinance(this);
    }

}
