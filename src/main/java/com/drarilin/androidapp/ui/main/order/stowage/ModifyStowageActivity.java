/*
 * Lets the user edit an existing truck loading: the three driver payments, the remark, and, if the
 * loading has no insurance, the driver and the loaded goods. afterInjectView fills the screen from
 * the required truckLoad extra. Amounts arrive in cents, and the total is recomputed as the user
 * types. Save sends a sparse TruckLoading/Contract to one of two APIs, chosen by isBuyInsure, and
 * closes on success. A Handler runnable re-posts itself each second to compare the clock with the
 * contract start time, which sets the button label and the 15-minute countdown.
 */
package com.drarilin.androidapp.ui.main.order.stowage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.localmodel.LStartTruckRoute;
import com.drarilin.androidapp.localmodel.LTruckLoading;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.views.layout.EditDescribeLayout;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.ModelConverter;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.AbViewUtil;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.Contract;
import com.branedor.xline.model.MyTruck;
import com.branedor.xline.model.TruckLoading;
import com.branedor.xline.model.TruckLoadingInsure;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.modify_stowage_layout)
public class ModifyStowageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Written by showCountDown: true once the current time is past the contract start time.
     */
    boolean isDepart = false;
    /**
     * True when the loading already has a TruckLoadingInsure; it picks modifyDelivery over
     * modifyTruckLoading on save and is kept in the saved instance state.
     */
    boolean isBuyInsure = false;

    @ViewById
    TextView tv_car_no;
    @ViewById
    TextView tv_depart_time;
    @ViewById
    TextView tv_stowage_num;
    @ViewById
    TextView tv_total_money;
    @ViewById
    TextView tv_driver_name;
    @ViewById
    TextView tv_time;

    @ViewById
    EditDescribeLayout ed_collect;
    @ViewById
    EditDescribeLayout ed_back_driver;
    @ViewById
    EditDescribeLayout ed_spot_driver;
    @ViewById
    EditDescribeLayout ed_remark;
    @ViewById
    LinearLayout ll_content;
    @ViewById
    LinearLayout ll_stowage;
    @ViewById
    RelativeLayout rl_driver_info;
    @ViewById
    Button btn_save;
    @ViewById
    RelativeLayout rl_buy_insurance;
    /**
     * Passed on unchanged to ModifyDispatchTruckActivity when the driver is changed.
     */
    @Extra
    ArrayList<LTruckLoading> truckLoadings;

    /**
     * Required extra: the screen finishes at once without it or without its contract. Its MyTruck
     * id is overwritten when a new driver is picked, and save reads that id back.
     */
    @Extra
    TruckLoading truckLoad;


    /**
     * Request code for the driver-change screen, matched in onActivityResult.
     */
    public static final int REQUEST_DRIVER = 34;
    /**
     * Countdown refresh interval in milliseconds.
     */
    private static final long delayTime = 1000;
    private Date departTime = null;

    /**
     * Prints a literal "00" hour part and then the minutes and seconds of the remaining time. For
     * example, 330000 ms remaining shows as "00:05:30".
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("00:mm:ss");

    @AfterViews
    void afterInjectView() {
        // Every later step reads the contract, so a missing contract ends the screen here rather
        // than throwing further down.
        if (truckLoad == null || truckLoad.getContract() == null) {
            App.showToast("参数错误");
            finish();
            return;
        }

        AbViewUtil.scaleContentView(ll_content);

        // Must be set before handler.post below, because the first run of the runnable reads it.
        departTime = truckLoad.getContract().getStartTime();

        tv_depart_time.setText(getString(R.string.stowage_time, DateTimeHelper.getYMDHM(truckLoad.getContract().getStartTime())));
        // Assumes the loading carries a MyTruck with a last driver; only the contract was checked
        // above.
        tv_driver_name.setText(truckLoad.getMyTruck().getLastMyDriver().getName());
        tv_car_no.setText(truckLoad.getMyTruck().getPlateNumber());

        // Server amounts are in cents and cent2unit turns them into the unit text the user edits.
        // This runs before the watchers are attached, so setting the text does not trigger a
        // recompute.
        ed_spot_driver.getEditText().setText(UnitTransformUtil.cent2unit(truckLoad.getContract().getStartPayAmount()));
        ed_back_driver.getEditText().setText(UnitTransformUtil.cent2unit(truckLoad.getContract().getBackPayAmount()));
        ed_collect.getEditText().setText(UnitTransformUtil.cent2unit(truckLoad.getContract().getArrivePayAmount()));
        tv_stowage_num.setText(getString(R.string.stowage_num, truckLoad.getTotal()));
        // Initial total in cents; null amounts are skipped, e.g. 10000 + 5000 + null gives 15000
        // cents before conversion.
        Long money = 0L;
        if (truckLoad.getContract().getStartPayAmount() != null) {
            money += truckLoad.getContract().getStartPayAmount();// 因为从服务器获取的是单位分，需要转换成元
        }
        if (truckLoad.getContract().getBackPayAmount() != null) {
            money += truckLoad.getContract().getBackPayAmount();// 因为从服务器获取的是单位分，需要转换成元
        }
        if (truckLoad.getContract().getArrivePayAmount() != null) {
            money += truckLoad.getContract().getArrivePayAmount();// 因为从服务器获取的是单位分，需要转换成元
        }
        tv_total_money.setText(UnitTransformUtil.cent2unit(money));

        ed_remark.getEditText().setText(truckLoad.getRemark());

        // Attached only after the fields are filled so that the initial setText calls stay silent.
        initDriverMoneyListener();

        TruckLoadingInsure truckInsure = truckLoad.getTruckLoadingInsure();

        // Without insurance, the driver and loading rows get this activity as click listener. With
        // insurance they are disabled, never get a listener, and the plate number is greyed out.
        if (truckInsure == null) {
            isBuyInsure = false;
            rl_driver_info.setOnClickListener(this);
            ll_stowage.setOnClickListener(this);
        } else {
            isBuyInsure = true;
            rl_driver_info.setEnabled(false);
            ll_stowage.setEnabled(false);
            tv_car_no.setTextColor(getResources().getColor(R.color.describe_color));
        }
        btn_save.setOnClickListener(this);
        // Starts the countdown at once; each later tick is scheduled by the runnable itself.
        handler.post(runnable);

    }

    @Override
    protected void onDestroy() {
        // Drops the pending tick so the runnable does not touch views after the activity is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key "isBuyInsure" and read back with the same key in
        // onRestoreInstanceState.
        outState.putBoolean("isBuyInsure", isBuyInsure);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isBuyInsure = savedInstanceState.getBoolean("isBuyInsure", false);
    }

    private void initDriverMoneyListener() {
        // Decimal-number keyboards for the three money fields, all sharing the one MoneyWatcher.
        ed_collect.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        ed_back_driver.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        ed_spot_driver.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        ed_collect.getEditText().addTextChangedListener(MoneyWatcher);

        ed_back_driver.getEditText().addTextChangedListener(MoneyWatcher);

        ed_spot_driver.getEditText().addTextChangedListener(MoneyWatcher);
    }

    /**
     * Shared by all three money fields: whichever field changed, afterTextChanged re-reads all
     * three and rewrites the total.
     */
    TextWatcher MoneyWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 监听记录金额编辑框，实时改变司机实收总运费
            String collect = ed_collect.getEditText().getText().toString().trim();
            String back = ed_back_driver.getEditText().getText().toString().trim();
            String spot = ed_spot_driver.getEditText().getText().toString().trim();
            try {
                // Each part is rounded to 2 decimals before summing, and the sum is rounded to
                // cents and shown in the same format as the initial total.
                double rs = getDriverMoney(collect) + getDriverMoney(back) + getDriverMoney(spot);
                // E.g. "12.345", "3" and "" give 12.35 + 3.0 + 0 = 15.35, and
                // Math.round(1535.0...) passes 1535 cents to cent2unit.
                tv_total_money.setText(UnitTransformUtil.cent2unit(Math.round(rs * 100)));

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Returns 0 for empty or unparsable text, logging the parse error. Otherwise it rounds half up
     * to two decimals: "2.005" goes through BigDecimal.valueOf as 2.005 and becomes 2.01.
     */
    private double getDriverMoney(String text) {
        double price = 0;
        try {
            if (!TextUtils.isEmpty(text)) {
                price = Double.parseDouble(text);
                price = BigDecimal.valueOf(price).setScale(2, BigDecimal.ROUND_HALF_UP)
                        .doubleValue();
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();

        }
        return price;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // The request carries only ids, the three amounts converted back to cents by
                // unit2cent, and the remark; the other loading data is not sent.
                TruckLoading taskTruck = new TruckLoading();

                taskTruck.setId(truckLoad.getId());
                MyTruck truck = new MyTruck();
                // Reads the MyTruck id that onActivityResult may have replaced after a driver
                // change.
                truck.setId(truckLoad.getMyTruck().getId());
                taskTruck.setMyTruck(truck);
                Contract contract = new Contract();
                contract.setId(truckLoad.getContract().getId());
                contract.setTruckLoadingId(truckLoad.getId());
                contract.setBackPayAmount(UnitTransformUtil.unit2cent(ed_back_driver.getText()));
                contract.setArrivePayAmount(UnitTransformUtil.unit2cent(ed_collect.getText()));
                contract.setStartPayAmount(UnitTransformUtil.unit2cent(ed_spot_driver.getText()));
                contract.setRemark(ed_remark.getText());
                taskTruck.setContract(contract);

                // Insured loadings send only the contract through modifyDelivery; the others send
                // the whole taskTruck through modifyTruckLoading. Both show a toast and finish on
                // success.
                if (isBuyInsure) {// 已经购买途安保险
                    ZxrApiUtil.modifyDelivery(getRpcTaskManager().enableProgress(true), contract, new UICallBack<Void>() {

                        @Override
                        public void onTaskSucceed(Void result) {
                            App.showToast("修改成功");
                            finish();
                        }
                    });
                } else {
                    ZxrApiUtil.modifyTruckLoading(getRpcTaskManager().enableProgress(true), taskTruck, new UICallBack<Void>() {

                        @Override
                        public void onTaskSucceed(Void result) {
                            App.showToast("修改成功");
                            finish();
                        }
                    });
                }

                break;
            // Reached only when there is no insurance, since only then is this row given a
            // listener. The loading is converted to local models for the dispatch screen.
            case R.id.rl_driver_info:// 更换司机
                LStartTruckRoute startTruckRoute = LStartTruckRoute.toLocalModel(truckLoad.getStartTruckRoute());
                ModelConverter<LTruckLoading, TruckLoading> converter = new ModelConverter<>(LTruckLoading.class, TruckLoading.class);
                ModifyDispatchTruckActivity_.intent(this).startTruckRoute(startTruckRoute).truckLoading(converter.parseModel(truckLoad)).truckLoadings(truckLoadings).startForResult(REQUEST_DRIVER);
                break;
            case R.id.ll_stowage:// 装货
                LStartTruckRoute start = LStartTruckRoute.toLocalModel(truckLoad.getStartTruckRoute());
                ModelConverter<LTruckLoading, TruckLoading> con = new ModelConverter<>(LTruckLoading.class, TruckLoading.class);
                // The request code must match the branch in onActivityResult that reads the
                // loading count.
                LoadTruckActivity_.intent(this).truckLoading(con.parseModel(truckLoad)).startTruckRoute(start).startForResult(StowageActivity.REQ_TRUCK_LOADING);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the screen unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_DRIVER) {// 选择司机
                if (data != null) {
                    // The chosen truck comes back under "DISPATCHID". Copying its id into
                    // truckLoad makes the next save send the new truck.
                    MyTruck truck = (MyTruck) data.getSerializableExtra("DISPATCHID");
                    if (truck != null) {
                        tv_driver_name.setText(truck.getLastMyDriver().getName());
                        tv_car_no.setText(truck.getPlateNumber());
                        truckLoad.getMyTruck().setId(truck.getId());
                    }

                    // -1 marks a result without a loading count, in which case the shown count is
                    // kept.
                    long stowageCount = data.getLongExtra("stowageCount", -1);
                    if (stowageCount != -1) {
                        tv_stowage_num.setText(getString(R.string.stowage_num, stowageCount));
                    }
                }

            } else if (requestCode == StowageActivity.REQ_TRUCK_LOADING) {// 装货
                if (data != null) {
                    // A missing extra defaults to 0, so a result without a count shows 0 here.
                    int stowageCount = data.getIntExtra("stowageCount", 0);
                    tv_stowage_num.setText(getString(R.string.stowage_num, stowageCount));
                }
            }
        }
    }

    /**
     * Created while the activity is being constructed on the main thread, so the ticks run there
     * and may update views.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {

        @Override
        public void run() {

            try {
                // If departTime is null, getTime throws. The catch then skips postDelayed, so
                // ticking stops.
                showCountDown(departTime);
                handler.postDelayed(this, delayTime);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * 显示倒计时
     *
     * @param date 发车时间
     */
    private void showCountDown(Date date) {
        long nowTimeMills = System.currentTimeMillis();
        long departTimeMills = date.getTime();
        // Positive means the current time is after departure.
        long result = nowTimeMills - departTimeMills;// 如果nowTimeMills大于departTimeMills则说明货物已经发车
        // 15分钟
        long noChangeMills = 1000 * 60 * 15;
        // Before departure the insurance row is hidden and the button reads as a plain save.
        if (result <= 0) {// 当前时间未到发车时间，尚未发车
            rl_buy_insurance.setVisibility(View.GONE);

            handler.removeCallbacks(runnable);
            btn_save.setText("保存");
            isDepart = false;
        } else {
            isDepart = true;
            btn_save.setText("重新发车");

            // Time left in the 15-minute window, e.g. departed 10 minutes ago: 900000 - 600000 =
            // 300000 ms, shown as "00:05:00". At zero or below, tv_time is hidden.
            long deff = noChangeMills - result;
            if (deff > 0) {// 发车不足15分钟

                String time = dateFormat.format(new Date(deff));
                tv_time.setText(time);
            } else {
                tv_time.setVisibility(View.GONE);

            }
        }

    }
}
