/*
 * Shows the details of the insurance attached to one truck loading and links to the full document.
 * The loading id comes from the arguments in onAttach. onViewCreated binds the views with initView
 * and then calls loadData, whose RPC callback hands the TruckLoadingTotal to updateView to fill
 * them in. The browse button and the service phone line are wired in initView, and both updateView
 * and the button listener read the same truckLoadingId field.
 */
package com.branedor.app.insurance;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.branedor.app.ZxrApp;
import com.branedor.app.ZxrLibFragment;
import com.branedor.lib.R;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.AppUtil;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.InsureUtil;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.StrUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.MyTruck;
import com.branedor.xline.model.TruckLoading;
import com.branedor.xline.model.TruckLoadingInsure;
import com.branedor.xline.model.TruckLoadingTotal;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.service.TruckLoadingService;

public class InsuranceDetailFragment extends ZxrLibFragment {

    public final static String KEY_PARAM_TRUCKLOADING_ID = "truckLoadingId";
    private TextView tvInsuranceCompany;
    private TextView tvInsuranceNumber;
    private TextView tvInsuranceType;
    private TextView tvInsuranceCoverage;
    private TextView tvInsuredAmount;
    private TextView tvCarNumber;
    private TextView tvBuyCarYears;
    private TextView tvTicketNumber;
    private TextView tvPolicyholders;
    private TextView tvInsured;
    private TextView tvTime;
    private TextView tvCall;
    private Button btBrowseDetail;
    private long truckLoadingId;


    @Override
    public int getLayoutId() {
        return R.layout.insurance_detail_activity;
    }

    @Override
    public String getTitle() {
        return getString(R.string.insurance_detail);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle args = getArguments();
        if (args != null) {
            // A missing key yields -1. With no arguments Bundle at all, the id stays 0 and no
            // error is shown.
            truckLoadingId = args.getLong(KEY_PARAM_TRUCKLOADING_ID, -1);
            if (truckLoadingId == -1) {
                ZxrApp.showToast("参数错误");
                // finish is posted to run after the current main-loop message instead of being
                // called inside the attach callback.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because updateView, reached from the loadData callback, writes
        // into the fields it assigns.
        initView();
        loadData();
    }

    private void initView() {
        tvInsuranceCompany = (TextView) findViewById(R.id.tvInsuranceCompany);
        tvInsuranceNumber = (TextView) findViewById(R.id.tvInsuranceNumber);
        tvInsuranceType = (TextView) findViewById(R.id.tvInsuranceType);
        tvInsuranceCoverage = (TextView) findViewById(R.id.tvInsuranceCoverage);
        tvInsuredAmount = (TextView) findViewById(R.id.tvInsuredAmount);
        tvCarNumber = (TextView) findViewById(R.id.tvCarNumber);
        tvBuyCarYears = (TextView) findViewById(R.id.tvBuyCarYears);
        tvTicketNumber = (TextView) findViewById(R.id.tvTicketNumber);
        tvPolicyholders = (TextView) findViewById(R.id.tvPolicyholders);
        tvInsured = (TextView) findViewById(R.id.tvInsured);
        tvTime = (TextView) findViewById(R.id.tvTime);
        btBrowseDetail = (Button) findViewById(R.id.btBrowseDetail);
        // The same listener is attached again in updateView after the data arrives.
        btBrowseDetail.setOnClickListener(onClickListener);
        tvCall = (TextView) findViewById(R.id.tvCall);
        tvCall.setText("服务电话: 4000000000");
        tvCall.setTextColor(ZxrApp.getInstance().getResources().getColor(R.color.blue2));
        // setFlags replaces all paint flags with the underline flag alone.
        tvCall.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the line dials the same number that the text shows.
                AppUtil.callPhone(getActivity(), "4000000000");
            }
        });
    }

    /**
     * Nothing is filled in unless the result, its loading and the loading's insurance record are
     * all present, so a partial response leaves the views as laid out.
     */
    private void updateView(TruckLoadingTotal result) {
        if (result != null && result.getTruckLoading() != null && result.getTruckLoading().getTruckLoadingInsure() != null) {
            TruckLoading truckLoading = result.getTruckLoading();
            TruckLoadingInsure insure = result.getTruckLoading().getTruckLoadingInsure();
            MyTruck myTruck = result.getTruckLoading().getMyTruck();
            tvInsuranceCompany.setText(InsureUtil.getInsureCompany(insure.getInsureCompany()));
            tvInsuranceNumber.setText(insure.getPolicyNoLong());
            tvInsuranceType.setText("货运综合险");
            // Coverage goes through cent2Wan and the premium through cent2unit, each followed by
            // its own fixed unit suffix.
            tvInsuranceCoverage.setText(UnitTransformUtil.cent2Wan(insure.getInsuredAmount()) + "万元");
            tvInsuredAmount.setText(UnitTransformUtil.cent2unit(insure.getPremium()) + "元");
            // Without a truck, the plate and buy-date views keep whatever text they had. A truck
            // with no buy date clears the date view.
            if (myTruck != null) {
                tvCarNumber.setText(StrUtil.null2Str(myTruck.getPlateNumber()));
                if (myTruck.getBuyDate() != null)
                    tvBuyCarYears.setText(DateTimeHelper.getYMD(myTruck.getBuyDate()));
                else
                    tvBuyCarYears.setText("");
            }
            // A null total is shown as 0 through LongUtil.zeroIfNull.
            tvTicketNumber.setText(LongUtil.zeroIfNull(truckLoading.getTotal()) + "票");
            tvPolicyholders.setText(insure.getHolderName());
            tvInsured.setText(insure.getRecognizeeName());
            tvTime.setText(DateTimeHelper.getYMDHM(insure.getActionDate()));
            btBrowseDetail = (Button) findViewById(R.id.btBrowseDetail);
            btBrowseDetail.setOnClickListener(onClickListener);
        }
    }

    private void loadData() {
        // siteId falls back to -1 when no user detail is loaded. It is sent with the user id and
        // loading id.
        Long siteId = -1L;
        UserDetail userDetail = ZxrApp.getInstance().getUserDetail();
        if (userDetail != null) siteId = userDetail.getSiteId();
        // This request turns on the error toast and the progress indicator before queuing.
        // updateView only runs from the success callback.
        getRpcTaskManager().enableErrToast(true).enableProgress(true).addOperation(new RpcInvokeOperation<TruckLoadingTotal>()
                .setService(TruckLoadingService.class).setMethod("queryTruckLoadingTotal")
                .setParams(ZxrApp.getInstance().getZxrUserId(), truckLoadingId, siteId)
                .setCallback(new UICallBack<TruckLoadingTotal>() {
                    @Override
                    public void onTaskSucceed(TruckLoadingTotal result) {
                        updateView(result);
                    }
                })).execute();
    }

    /**
     * Shared by the browse button from both initView and updateView. It passes the loading id
     * under the key that BrowseInsureFragment reads.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), BrowseInsureFragment.class);
            intent.putExtra(BrowseInsureFragment.KEY_TRUCKLOADING_ID, truckLoadingId);
            startActivity(intent);
        }
    };
}
