/*
 * Shows a supplier's freight totals for a date range and opens detail lists for received,
 * receivable and unreceived amounts. The public loadData records the range and the supplier. The
 * private loadData then runs the RPC with the shared condition, and its result is stored and
 * drawn. Because the condition and dates are kept in fields, clicks and the return from the
 * unreceived screen reuse the last range.
 */
package com.drarilin.androidapp.ui.main.dedicatedline;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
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
 * 合作专线对账货款
 */
@EFragment(R.layout.checkaccount_dedicatedline_cargopay_fragment)
public class CheckAccountDedicatedlineCargoPayFragment extends BaseFragment {
    /**
     * Request code for the unreceived screen. onActivityResult reloads without checking it.
     */
    private static final int REQ_FREIGHT = 0x1;
    @FragmentArg
    long supplierId;
    @FragmentArg
    long customerCompanyId;
    @ViewById
    TextView tvGoodsPaymentsTotal, tvReceivable, tvReceipt, tvUnReceipt;
    /**
     * Reused by every query. It holds the site and range from the last call of loadData(Date,
     * Date, long).
     */
    private final CommonCondition condition = new CommonCondition();
    private LogisticsCheckTotal data;
    private long startDate;
    private long endDate;


    /**
     * Converts the range to epoch millis for the detail intents and stores the dates in the
     * condition. It then runs the query.
     */
    public void loadData(Date start, Date end, long supplierId) {
        this.supplierId = supplierId;
        condition.setSiteId(UserCache.getSiteId());
        startDate = start.getTime();
        endDate = end.getTime();
        condition.setFromDate(start);
        condition.setToDate(end);
        loadData();
    }

    private void loadData() {
        getRpcTaskManager().addOperation(new RpcInvokeOperation<LogisticsCheckTotal>().setService(LogisticsCheckService.class).setMethod("checkSupplierFreight")
                .setParams(UserCache.getUserId(), supplierId, condition).setCallback(new UICallBack<LogisticsCheckTotal>() {
                    @Override
                    public void onTaskSucceed(LogisticsCheckTotal result) {
                        data = result;
                        updateView();
                    }
                })).execute();
    }

    private void updateView() {
        // Skips drawing if the result arrives after the fragment is detached, when the views are
        // unavailable.
        if (isAdded()) {
            if (data != null) {
                // A null overall total is shown as 0.
                long goodsTotal = data.getAllTotal() == null ? 0 : data.getAllTotal();

                tvGoodsPaymentsTotal.setText(UnitTransformUtil.cent2unit(goodsTotal) + "元");
                // Receivable is the sum of closed and open amounts. For example, 1500 + 500 gives
                // 2000, which is passed to cent2unit.
                tvReceivable.setText("￥ " + UnitTransformUtil.cent2unit(Long.valueOf(data.getCloseReceivable().longValue() + data.getOpenReceivable().longValue())));
                tvReceipt.setText("￥ " + UnitTransformUtil.cent2unit(data.getCloseReceivable()));
                tvUnReceipt.setText("￥ " + UnitTransformUtil.cent2unit(data.getOpenReceivable()));

            } else {
                App.showToast("没有数据");
            }
        }
    }

    @Click({R.id.layReceivable, R.id.layReceipt, R.id.layUnReceipt})
    public void onClick(View v) {
        // Clicks before the first result arrives, or after a null result, do nothing.
        if (data != null) {
            switch (v.getId()) {
                case R.id.layReceipt: {//已收运费

                    Intent intent = new Intent(mContext, CheckAccountDedicatedlineCargoPayListActivityNew.class);
                    intent.putExtra("KEY_TITLE", "已收运费");
                    intent.putExtra("KEY_TYPE", 1);
                    intent.putExtra("KEY_LEFT_VALUE", UnitTransformUtil.cent2unit(data.getCloseReceivable()));
                    intent.putExtra("KEY_SUPPLIER_ID", supplierId);
                    intent.putExtra("BEGINDATE", startDate);
                    intent.putExtra("ENDDATE", endDate);
                    startActivity(intent);
                }
                break;
                case R.id.layReceivable: {//应收运费
                    Intent intent = new Intent(mContext, CheckAccountDedicatedlineCargoPayListActivityNew.class);
                    intent.putExtra("KEY_TITLE", "应收运费");
                    intent.putExtra("KEY_TYPE", 0);
                    intent.putExtra("KEY_LEFT_VALUE", UnitTransformUtil.cent2unit(Long.valueOf(data.getCloseReceivable().longValue() + data.getOpenReceivable().longValue())));
                    intent.putExtra("KEY_SUPPLIER_ID", supplierId);
                    intent.putExtra("BEGINDATE", startDate);
                    intent.putExtra("ENDDATE", endDate);
                    startActivity(intent);
                }
                break;
                case R.id.layUnReceipt: {//未收运费,返回后刷新
                    // Unlike the other two rows, this one opens a different screen with different
                    // extra keys and waits for a result. It also passes customerCompanyId.
                    Intent intent = new Intent(mContext, CheckAccountDedicatedlineFreightActivityNew.class);
                    intent.putExtra("KEY_TITLE", "未收运费");
                    intent.putExtra("KEY_TYPE", 2);
                    intent.putExtra("KEY_LEFT_VALUE", UnitTransformUtil.cent2unit(data.getOpenReceivable()));
                    intent.putExtra("KEY_CUSTOMER_COMPANYID", customerCompanyId);
                    intent.putExtra("CUSTOMERID", supplierId);
                    intent.putExtra("STARTDATE", startDate);
                    intent.putExtra("ENDDATE", endDate);
                    startActivityForResult(intent, REQ_FREIGHT);
                }
                break;
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads with the stored condition for any request or result code, so returning from any
        // started screen refreshes the totals.
        loadData();
        super.onActivityResult(requestCode, resultCode, data);
    }
}
