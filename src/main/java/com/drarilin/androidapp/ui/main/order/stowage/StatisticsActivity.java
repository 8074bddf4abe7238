/*
 * Shows loading totals for a single truck loading picked by the loadingId extra. Once extras are
 * injected, a zero id shows an error toast and finishes the activity; otherwise RPC progress
 * display is turned on. Once views are bound, it calls TruckLoadingService.queryTotal with the
 * current user id, the loading id and null, and a successful non-null result fills the text views.
 * afterViews repeats the zero check so no request is sent for an activity that is finishing.
 */
package com.drarilin.androidapp.ui.main.order.stowage;

import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.MyToast;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.TicketTotal;
import com.branedor.xline.service.TruckLoadingService;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 装车页面统计数据
 */
@EActivity(R.layout.statistics_activity)
public class StatisticsActivity extends BaseActivity {

    /**
     * A primitive long stays 0 when the extra is absent, so 0 is read as missing.
     */
    @Extra
    long loadingId;

    @ViewById
    TextView tvTicketCount;

    @ViewById
    TextView tvTicketNumber;

    @ViewById
    TextView tvTicketFee;

    @ViewById
    TextView tvTicketUnpaid;

    @ViewById
    TextView tvRebateFee;

    @ViewById
    TextView tvTicketCollection;

    @ViewById
    TextView tvCash;

    @ViewById
    TextView tvTake;

    @ViewById
    TextView tvReturn;

    @ViewById
    TextView tvAdvance;

    @ViewById
    TextView tvMonth;

    @ViewById
    TextView tvWeight;


    @AfterExtras
    public void checkExtras(){
        if (loadingId == 0) {
            MyToast.makeText(this,"参数错误");
            finish();
        } else {
            // Progress display is enabled only for a valid id, before afterViews queues the
            // request.
            setRpcTaskMode(0).enableProgress(true);
        }
    }

    @AfterViews
    public void afterViews() {
        if (loadingId == 0) {
            return;
        }
        // The service and method are given by class and name, and the parameters are passed in
        // order: user id, loading id, null.
        this.getRpcTaskManager().addOperation(new RpcInvokeOperation<TicketTotal>().setService(TruckLoadingService.class).setMethod("queryTotal").setParams(UserCache.getUserId(),loadingId,null).setCallback(
                new UICallBack<TicketTotal>() {
                    @Override
                    public void onTaskSucceed(TicketTotal result) {
                        // A null result leaves every field showing its layout text.
                        if (result != null)
                            displayContent(result);
                    }
                }
        )).execute();
    }


    /**
     * Null counts show "0" (e.g. a null ticket count shows "0"); every money total is formatted
     * with cent2unit.
     */
    public void displayContent(TicketTotal data) {

        tvTicketCount.setText("" + (data.getTicketCount() == null ? "0" : data.getTicketCount()));
        tvTicketNumber.setText("" + (data.getCargoCount() == null ? "0" : data.getCargoCount()));
        tvTicketFee.setText("" + UnitTransformUtil.cent2unit(data.getFreight()));
        tvTicketCollection.setText("" + UnitTransformUtil.cent2unit(data.getPaymentForCargo()));
        tvRebateFee.setText("" + UnitTransformUtil.cent2unit(data.getRebate()));
        tvCash.setText("" + UnitTransformUtil.cent2unit(data.getOrderPayFreight()));
        tvTake.setText("" + UnitTransformUtil.cent2unit(data.getPickUpPayFreight()));
        tvReturn.setText("" + UnitTransformUtil.cent2unit(data.getReturnTicketPayFreight()));
        tvMonth.setText("" + UnitTransformUtil.cent2unit(data.getMonthlyPayFreight()));
        tvTicketUnpaid.setText("" + UnitTransformUtil.cent2unit(data.getCargoMoneyPayFreight()));
        tvAdvance.setText("" + UnitTransformUtil.cent2unit(data.getAdvance()));

        // Weight is shown only when present, e.g. 12.5 becomes "12.5吨"; otherwise the layout text
        // stays.
        if (data.getWeight() != null)
            tvWeight.setText(data.getWeight() + "吨");
    }

}
