/*
 * Displays the insurance policy attached to one truck loading. onCreate reads the id, then
 * initView binds the views and loadData calls TruckLoadingService.queryTruckLoadingTotal with the
 * user id, that id and the user's site id. The success callback passes the result to updateView,
 * which fills the text fields only when the result, its truck loading and that loading's insure
 * record are all present. The browse button opens BrowseInsureActvity with the same id, and the
 * phone label dials the service number.
 */
package com.drarilin.androidapp.ui.main.insurance;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.StrUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.MyTruck;
import com.branedor.xline.model.TruckLoading;
import com.branedor.xline.model.TruckLoadingInsure;
import com.branedor.xline.model.TruckLoadingTotal;
import com.branedor.xline.service.TruckLoadingService;

/**
 * 保单详情
 */
public class InsuranceDetailActivity extends BaseActivity {
    /**
     * 配载单id
     */
    public static final String KEY_PARAM_TRUCKLOADING_ID = "truckLoadingId";

    /**
     * Set once in onCreate from the intent, then read by loadData and by the browse click listener
     * at click time.
     */
    private long truckLoadingId;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insurance_detail_activity);
        truckLoadingId = getIntent().getLongExtra(KEY_PARAM_TRUCKLOADING_ID, -1);
        // Without a valid id neither the views nor the data are loaded, so the layout stays as
        // inflated.
        if (truckLoadingId == -1) {
            App.showToast("参数错误");
        } else {
            initView();
            loadData();
        }
    }

    private void initView() {
        titleBar.setLeftText("保单详情");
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
        btBrowseDetail.setOnClickListener(onClickListener);

        tvCall = (TextView) findViewById(R.id.tvCall);
        tvCall.setText("服务电话: 4000000000");
        // Blue underlined text marks the label as tappable; the tap dials the same number that is
        // shown.
        tvCall.setTextColor(App.getInstance().getResources().getColor(R.color.blue2));
        tvCall.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        tvCall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtil.callPhone(InsuranceDetailActivity.this, "4000000000");
            }
        });
    }

    /**
     * This field initializer runs before onCreate, so initView can attach it; it reads
     * truckLoadingId when clicked, after onCreate has set it.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(InsuranceDetailActivity.this, BrowseInsureActvity.class);
            intent.putExtra(BrowseInsureActvity.KEY_TRUCKLOADING_ID, truckLoadingId);
            InsuranceDetailActivity.this.startActivity(intent);
        }
    };

    private void updateView(TruckLoadingTotal result) {
        // A missing level in result, truck loading or insure record leaves every field unchanged.
        if (result != null && result.getTruckLoading() != null
                && result.getTruckLoading().getTruckLoadingInsure() != null) {
            TruckLoading truckLoading = result.getTruckLoading();
            TruckLoadingInsure truckLoadingInsure = result.getTruckLoading().getTruckLoadingInsure();
            MyTruck myTruck = result.getTruckLoading().getMyTruck();
            tvInsuranceCompany.setText(UIUtil.getInsureCompany(truckLoadingInsure.getInsureCompany()));
            tvInsuranceNumber.setText(truckLoadingInsure.getPolicyNoLong());
            tvInsuranceType.setText("货运综合险");
            // Coverage is shown through cent2Wan with a 万元 suffix and the premium through
            // cent2unit with a 元 suffix, each taking the stored amount as input.
            tvInsuranceCoverage.setText(UnitTransformUtil.cent2Wan(truckLoadingInsure.getInsuredAmount()) + "万元");
            tvInsuredAmount.setText(UnitTransformUtil.cent2unit(truckLoadingInsure.getPremium()) + "元");
            // With no truck record, the plate and purchase-date fields keep their layout text; a
            // truck without a buy date clears the date field.
            if (myTruck != null) {
                tvCarNumber.setText(StrUtil.null2Str(myTruck.getPlateNumber()));
                if (myTruck.getBuyDate() != null) {
                    tvBuyCarYears.setText(DateTimeHelper.getYMD(myTruck.getBuyDate()));
                } else {
                    tvBuyCarYears.setText("");
                }
            }
            // A null total shows as 0票 through LongUtil.zeroIfNull.
            tvTicketNumber.setText(LongUtil.zeroIfNull(truckLoading.getTotal()) + "票");
            tvPolicyholders.setText(truckLoadingInsure.getHolderName());
            tvInsured.setText(truckLoadingInsure.getRecognizeeName());
            tvTime.setText(DateTimeHelper.getYMDHM(truckLoadingInsure.getActionDate()));
            btBrowseDetail = (Button) findViewById(R.id.btBrowseDetail);
            btBrowseDetail.setOnClickListener(onClickListener);
        }
    }

    private void loadData() {
        // Turns on the task manager's error toast and progress flags for this request before
        // queuing and executing it.
        getRpcTaskManager().enableErrToast(true).enableProgress(true)
                .addOperation(new RpcInvokeOperation<>()
                .setService(TruckLoadingService.class)
                .setMethod("queryTruckLoadingTotal")
                .setParams(
                        // 用户id
                        UserCache.getUserId(),
                        // 配载单id
                        truckLoadingId,
                        // 本地站id
                        UserCache.getSiteId())
                .setCallback(new UICallBack<TruckLoadingTotal>() {
                    @Override
                    public void onTaskSucceed(TruckLoadingTotal result) {
                        updateView(result);
                    }
                })).execute();
    }
}
