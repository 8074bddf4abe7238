/*
 * Shows a read-only summary of one truck loading passed as a serialized "truckLoading" extra: the
 * route as the title, the driver, the plate number, the ticket count, the departure time, the
 * three contract payments and their sum. Unless the activity is opened with isBill true, a
 * title-bar button opens the printable loading list for the same truck loading. Amounts come in
 * cents and pass through UnitTransformUtil for display.
 */
package com.drarilin.androidapp.ui.main.order.stowage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.TruckLoading;

/**
 * 配车单详情
 *
 */
public class StowageDetailActivity extends BaseActivity {
    /**
     * Must not be null: initView reads its route, truck, last driver and contract with no null
     * checks.
     */
    private TruckLoading data;
    private boolean isBill;
    private TextView tvDriver;
    private TextView tvTruckPlatenumber;
    private TextView tvLoadingNumber;
    private TextView tvSendTruckTime;
    private TextView tvCashDriver;
    private TextView tvReturnDriver;
    private TextView tvArrivePay;
    private TextView tvPaidTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = (TruckLoading) getIntent().getSerializableExtra("truckLoading");
        // Defaults to false, so the loading-list button shows unless the caller asks for bill
        // mode.
        isBill = getIntent().getBooleanExtra("isBill", false);
        initView();
    }

    private void initView() {
        this.setContentView(R.layout.stowage_detail_activity);
        // The title is the departure city and the arrival city, each looked up by code, joined by
        // "->".
        this.setTitle(CityDbManager.getInstance().getCityName(data.getRoute().getFromCode()) + "->" + CityDbManager.getInstance().getCityName(data.getRoute().getToCode()));
        // In bill mode no title button is added, so the print screen cannot be reached from here.
        if (!this.isBill) {
            titleBar.addRightText(getString(R.string.btntext_loading_list)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the same TruckLoading object on to the print screen.
                    StowagePrintActivity_.intent(StowageDetailActivity.this).truckLoading(data).start();
                }
            });
        }
        tvDriver = (TextView) this.findViewById(R.id.tvDriver);
        tvTruckPlatenumber = (TextView) this.findViewById(R.id.tvTruckPlatenumber);
        tvLoadingNumber = (TextView) this.findViewById(R.id.tvLoadingNumber);
        tvSendTruckTime = (TextView) this.findViewById(R.id.tvSendTruckTime);
        tvCashDriver = (TextView) this.findViewById(R.id.tvCashDriver);
        tvReturnDriver = (TextView) this.findViewById(R.id.tvReturnDriver);
        tvArrivePay = (TextView) this.findViewById(R.id.tvArrivePay);
        tvPaidTotal = (TextView) this.findViewById(R.id.tvPaidTotal);

        tvDriver.setText(data.getMyTruck().getLastMyDriver().getName());
        tvTruckPlatenumber.setText(data.getMyTruck().getPlateNumber());
        // Total is the ticket count, shown with the 票 suffix.
        tvLoadingNumber.setText(data.getTotal() + "票");
        tvSendTruckTime.setText(DateTimeHelper.getYMDHM(data.getContract().getStartTime()));
        // Each single payment goes to cent2unit as it is, even when null.
        tvCashDriver.setText("￥" + UnitTransformUtil.cent2unit(data.getContract().getStartPayAmount()));
        tvReturnDriver.setText("￥" + UnitTransformUtil.cent2unit(data.getContract().getBackPayAmount()));
        tvArrivePay.setText("￥" + UnitTransformUtil.cent2unit(data.getContract().getArrivePayAmount()));
        // The sum skips null payments: start 10000, back null and arrive 5000 cents give 15000
        // cents before conversion.
        Long count = 0L;
        if (data.getContract().getStartPayAmount() != null) {
            count += data.getContract().getStartPayAmount();
        }
        if (data.getContract().getBackPayAmount() != null) {
            count += data.getContract().getBackPayAmount();
        }
        if (data.getContract().getArrivePayAmount() != null) {
            count += data.getContract().getArrivePayAmount();
        }
        tvPaidTotal.setText("￥" + UnitTransformUtil.cent2unit(count));
    }

    /**
     * Each of the three button ids only shows a short toast naming that button; any other id does
     * nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPaidTotal:
                App.showToast("paidTotal");
                break;
            case R.id.btnPrintBill:
                App.showToast("printBill");
                break;
            case R.id.btnLoadingList:
                App.showToast("LoadingList");
                break;
            default:
                break;
        }
    }
}
