/*
 * Shows a customer's freight reconciliation totals for a date range, and opens a detail list for
 * one of three buckets. loadData stores the customer and the range, then sends an RPC to the
 * logistics check service. On success, updateBottomInfo fills the four totals. A click on the
 * payable, paid or unpaid row passes the stored customer, the range in epoch milliseconds and a
 * status code to the detail activity. Until loadData has run, those extras carry the initial zero
 * dates.
 */
package com.drarilin.androidapp.ui.main.customer;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.CommonCondition;
import com.branedor.xline.model.LogisticsCheckTotal;
import com.branedor.xline.service.LogisticsCheckService;

import java.util.Date;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * 客户对账 客户佘款送货对账
 */
@EFragment(R.layout.checkaccount_customer_freight__fragment)
public class CheckAccountCustomerFreightFragment extends BaseFragment {

    @FragmentArg
    long customerId;

    @ViewById
    TextView tvGoodsPaymentsTotal;// 总货款
    @ViewById
    TextView tvPayable;//应收款
    @ViewById
    TextView tvPaid;// 已收佘款
    @ViewById
    TextView tvUnpaid;//未收款

    /**
     * One condition object is reused, and each loadData call overwrites its from and to dates
     * before the RPC is sent.
     */
    private final CommonCondition condition = new CommonCondition();

    /**
     * The last bucket chosen in onClick: 1 for payable, 2 for paid, 0 for unpaid. It is copied
     * into the STATUS extra.
     */
    private int status = 0;
    /**
     * The dates are kept as epoch milliseconds only so onClick can put them into the intent.
     */
    private long startDate = 0;
    private long endDate = 0;

    public void loadData(Date startDate, Date endDate, long customerId) {
        this.customerId = customerId;
        this.startDate = startDate.getTime();
        this.endDate = endDate.getTime();
        condition.setFromDate(startDate);
        condition.setToDate(endDate);
        getRpcTaskManager()
                .addOperation(
                        new RpcInvokeOperation<LogisticsCheckTotal>()
                                .setService(LogisticsCheckService.class)
                                .setMethod("checkCustomerFreight")
                                .setParams(UserCache.getUserId(), customerId, condition)
                                .setCallback(new UICallBack<LogisticsCheckTotal>() {

                                    @Override
                                    public void onTaskSucceed(LogisticsCheckTotal result) {
                                        updateBottomInfo(result);
                                    }
                                })).execute();

    }

    /**
     * 应收款/已收款/未收款
     */
    private void updateBottomInfo(LogisticsCheckTotal info) {
        if (info != null) {
            // Null receivables count as zero, so the payable sum never unboxes a null. For
            // example, closed 1500 and open null give paid 1500, unpaid 0 and payable 1500 cents.
            long paid = info.getCloseReceivable() == null ? 0 : info.getCloseReceivable();
            long unpaid = info.getOpenReceivable() == null ? 0 : info.getOpenReceivable();
            // All amounts arrive in cents and are converted by cent2unit before display.
            tvGoodsPaymentsTotal.setText(UnitTransformUtil.cent2unit(LongUtil.zeroIfNull(info.getAllTotal())) + "元");
            tvPayable.setText("￥" + UnitTransformUtil.cent2unit(paid + unpaid));
            tvPaid.setText("￥" + UnitTransformUtil.cent2unit(paid));
            tvUnpaid.setText("￥" + UnitTransformUtil.cent2unit(unpaid));
        } else {
            // With a null result the four fields keep whatever text they had before.
            App.showToast("没有结账统计数据");
        }
    }

    @Click({R.id.layPayable, R.id.layPaid, R.id.layUnpaid})
    public void onClick(View v) {
        Intent intent = new Intent(mContext, CheckAccountCustomerFreightActivity.class);
        intent.putExtra("CUSTOMERID", customerId);
        intent.putExtra("STARTDATE", startDate);
        intent.putExtra("ENDDATE", endDate);
        // Each bound row sets its own title and status code, and the status is added to the intent
        // after the switch.
        switch (v.getId()) {
            case R.id.layPayable:
                status = 1;
                intent.putExtra("KEY_TITLE", "应收");
                break;
            case R.id.layPaid:
                intent.putExtra("KEY_TITLE", "实收");
                status = 2;
                break;
            case R.id.layUnpaid:
                intent.putExtra("KEY_TITLE", "未收");
                status = 0;
                break;
        }
        intent.putExtra("STATUS", status);
        startActivity(intent);
    }
}
