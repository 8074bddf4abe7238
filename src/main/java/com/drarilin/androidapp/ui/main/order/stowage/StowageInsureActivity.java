/*
 * Lets the user insure a truck loading before it departs, or skip insurance and dispatch at once.
 * After the views load, the first insurance category is fetched, and the account whose insurer
 * matches it fills the holder and insured names; premium and savings are computed from the
 * category's current insured amount. Buying needs the ticked disclaimer box and a matching
 * account, then opens the purchase screen, and an OK result from it is passed back to the caller.
 * Without an account, a dialog offers a phone call or direct dispatch. Direct dispatch fetches
 * server time, lets the user pick a departure time and calls startCar.
 */
package com.drarilin.androidapp.ui.main.order.stowage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.localmodel.LInsureCategory;
import com.drarilin.androidapp.localmodel.LTruckLoading;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.comm.MyBrowserView;
import com.drarilin.androidapp.ui.views.dialog.DatePickerDialogBottom;
import com.drarilin.androidapp.utils.DialogUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.rpc.UIListCallBack;
import com.branedor.lib.ui.view.WheelView;
import com.branedor.lib.util.AppUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.InsureAccountModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 发车投保页
 *
 */
@EActivity(R.layout.activity_stowage_insure)
public class StowageInsureActivity extends BaseActivity {
    /**
     * Request code matched in onActivityResult to know the purchase screen has returned.
     */
    private static final int REQ_INSURE_PAY = 998;
    @ViewById
    Button btnBuy;
    @ViewById
    TextView tvAmount;
    @ViewById
    TextView tvThrift;
    @ViewById
    TextView tvPay;
    @ViewById
    TextView tvRemark;
    @ViewById
    TextView tvRecognizeeName;
    @ViewById
    TextView tvHolderName;
    @ViewById
    CheckBox checkInsure;
    @Extra
    LTruckLoading truckLoading;
    @Extra
    ArrayList<InsureAccountModel> insureAccountList;

    /**
     * Null until the category list arrives; every click path and getInsureAccount check it first.
     */
    private LInsureCategory insureCategory;
    /**
     * Built once, on the first tap of the amount row, and reused; its labels are taken from
     * insuredAmountList at that moment.
     */
    private InsuranceAmountPickWheel popupAmountWheel;

    @AfterExtras
    public void checkExtras() {
        // Finishes with a toast when the truck loading is missing.
        if (truckLoading == null) {
            Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @AfterViews
    public void initUI() {
        // The skip-and-dispatch button appears when there is no account, or when the first
        // account's must-insure flag is null or false; later accounts are not consulted.
        if (insureAccountList == null || insureAccountList.isEmpty()) {
            this.titleBar.addRightText("放弃投保,直接发车");
        } else if (insureAccountList.get(0).getStartTruckMustBuyInsure() == null
                || !insureAccountList.get(0).getStartTruckMustBuyInsure()) {
            this.titleBar.addRightText("放弃投保,直接发车");
        }

        // A progress indicator is shown while the category list loads.
        setRpcTaskMode(0).enableProgress(true);
        executeOperation(LInsureCategory.getList(new UIListCallBack<LInsureCategory>() {
            @Override
            public void onListResult(List<LInsureCategory> result) {
                if (result == null || result.isEmpty()) {
                    return;
                }

                // Only the first category is used; an empty or null result leaves the screen
                // without category data.
                insureCategory = result.get(0);
                if (insureCategory != null) {
                    updateContent();
                }
            }
        }));
    }

    @Override
    public void onTitleRightClick(View view) {
        //直接点击发车
        doCargoSend();
    }

    @Click({R.id.btnBuy, R.id.tvInsureNotice, R.id.layInsureAmount})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBuy:
                // Without the disclaimer ticked, break leaves the switch and nothing is bought.
                if (!checkInsure.isChecked()) {
                    App.showToast("请勾选免责声明!");
                    break;
                }
                // The account is chosen by the current category's insurer, and null when the
                // category has not loaded yet.
                InsureAccountModel insureAccount = getInsureAccount(insureCategory);
                if (insureAccount != null) {
                    // The result comes back through REQ_INSURE_PAY.
                    StowageInsureBuyActivity_.intent(this)
                            .truckLoading(truckLoading)
                            .insureCategory(insureCategory)
                            .insureAccount(insureAccount)
                            .startForResult(REQ_INSURE_PAY);
                } else {
                    DialogUtil.showTwoBtnDialog(this, "投保温馨提示", "您暂未开通货运投保账户，请联系客服：0000-12345678", "拨打电话", "马上发车", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The negative button starts the phone call; any other button
                            // dispatches without insurance.
                            if (DialogInterface.BUTTON_NEGATIVE == which) {//拨打电话
                                AppUtil.callPhoneNoHint(getBaseContext(), "000012345678");
                            }
                            else {//发车
                                doCargoSend();
                            }
                        }
                    }).setCancelable(true);
                }
                break;
            case R.id.tvInsureNotice:
                if (insureCategory != null) {
                    startActivity(new Intent(this, MyBrowserView.class).putExtra("title", "免赔说明").putExtra("url", insureCategory.remarkUrl));
                }
                break;
            case R.id.layInsureAmount:
                // With no insured amounts to choose from, the picker is not shown.
                if (insureCategory == null || insureCategory.insuredAmountList == null || insureCategory.insuredAmountList.isEmpty()) {
                    return;
                }
                if (popupAmountWheel == null) {
                    popupAmountWheel = new InsuranceAmountPickWheel(this);
                }
                // Shown full-screen from the bottom over the content view.
                popupAmountWheel.showAtLocation(getContentView(), Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the purchase screen closes this one, but only RESULT_OK is passed on to
        // the caller.
        if (REQ_INSURE_PAY == requestCode) {
            if (RESULT_OK == resultCode) {
                setResult(RESULT_OK);
            }
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 直接发车
     */
    private void doCargoSend() {
        // The departure-time picker starts at the server's current time; if the server returns
        // null, only a toast is shown and nothing is dispatched.
        ZxrApiUtil.queryNowDate(getRpcTaskManager(), new UICallBack<Date>() {
            @Override
            public void onTaskSucceed(Date data) {
                if (data != null) {
                    final DatePickerDialogBottom picker = new DatePickerDialogBottom(StowageInsureActivity.this, data);
                    picker.show();
                    picker.setListener(new DatePickerDialogBottom.OnPickerChangeListener() {
                        @Override
                        public void sendConfirm(Date dateTime) {
                            picker.dismiss();
                            // Sends the picked time with the truck loading's id.
                            ZxrApiUtil.startCar(getRpcTaskManager(), truckLoading.id,
                                    dateTime, new UICallBack<Void>() {
                                        @Override
                                        public void onTaskSucceed(Void data) {
                                            App.showToastShort("发车成功!");
                                            // RESULT_OK tells the caller the truck has been
                                            // dispatched.
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    });
                        }

                        @Override
                        public void sendCancel() {
                            picker.dismiss();
                        }
                    });
                } else {
                    App.showToastShort("获取服务端时间失败，请重新点击发车试试!");
                }
            }
        });
    }

    /**
     * Fills remark and names, then prices; the names keep their layout text when no account
     * matches.
     */
    private void updateContent() {
        tvRemark.setText(insureCategory.remark);
        InsureAccountModel insureAccount = getInsureAccount(insureCategory);
        if (insureAccount != null) {
            tvRecognizeeName.setText(insureAccount.getRecognizeeName());
            tvHolderName.setText(insureAccount.getHolderName());
        }
        calculateAmountRatio();
    }

    /**
     * Returns the first account whose insurer equals the category's; it returns null for a null
     * category, an empty list or no match.
     */
    private InsureAccountModel getInsureAccount(LInsureCategory insureCategory) {
        if (insureCategory == null || insureAccountList == null || insureAccountList.isEmpty()) {
            return null;
        }
        for (InsureAccountModel item : insureAccountList) {
            if (item != null && item.getInsureCompany() != null && item.getInsureCompany().equals(insureCategory.insureCompany)) {
                return item;
            }
        }
        return null;
    }

    private void calculateAmountRatio() {
        tvAmount.setText(UnitTransformUtil.cent2Wan(insureCategory.insureAmount) + "万");
        // Ratios are per mille of the insured amount: 10,000,000 cents at market 3 and actual 2
        // gives 30,000 and 20,000, so savings are 10,000 cents. The cast to long drops any
        // fraction of a cent.
        long marketPay = (long) (insureCategory.marketRatio * insureCategory.insureAmount / 1000D);
        long actualPay = (long) (insureCategory.actualRatio * insureCategory.insureAmount / 1000D);
        tvThrift.setText("节省：¥" + UnitTransformUtil.cent2unit(marketPay - actualPay));
        tvPay.setText("¥" + UnitTransformUtil.cent2unit(actualPay));
    }

    /**
     * Popup wheel that lists the category's insured amounts in 万 and, on confirm, writes the
     * chosen one back into insureCategory.
     */
    private class InsuranceAmountPickWheel extends PopupWindow implements View.OnClickListener {
        private WheelView picker;

        public InsuranceAmountPickWheel(Context context) {
            super(context);
            View layoutView = LayoutInflater.from(context).inflate(R.layout.popup_stowage_insure_amount, null);
            // The root fills the whole screen, so a tap outside the buttons and wheel closes the
            // popup.
            layoutView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            layoutView.findViewById(R.id.btnCancel).setOnClickListener(this);
            layoutView.findViewById(R.id.btnConfirm).setOnClickListener(this);
            picker = (WheelView) layoutView.findViewById(R.id.picker);
            picker.setOffset(2);
            // Labels keep the order of insuredAmountList, so the wheel's selected index maps
            // straight back to an amount.
            String[] items = new String[insureCategory.insuredAmountList.size()];
            int i = 0;
            for (Long item : insureCategory.insuredAmountList) {
                items[i++] = UnitTransformUtil.cent2Wan(item) + "万";
            }
            picker.setItems(Arrays.asList(items));
            setContentView(layoutView);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setFocusable(true);
            setAnimationStyle(R.style.AnimBottom);
            ColorDrawable dw = new ColorDrawable(0xA0000000);
            // Translucent dark backdrop behind the wheel.
            setBackgroundDrawable(dw);
        }

        @Override
        public void onClick(View v) {
            // Both buttons close the popup; only confirm applies the choice.
            dismiss();
            if (v.getId() == R.id.btnConfirm) {
                int idx = picker.getSeletedIndex();
                // An index outside the list leaves the amount and prices unchanged.
                if (idx >= 0 && idx < insureCategory.insuredAmountList.size()) {
                    insureCategory.insureAmount = insureCategory.insuredAmountList.get(idx);
                    calculateAmountRatio();
                }
            }
        }
    }
}
