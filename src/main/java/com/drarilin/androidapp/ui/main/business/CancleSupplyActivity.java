/*
 * Lets the user cancel a cargo booking by choosing one of two reasons, confirming, and sending a
 * cancel request with the chosen cause. Tapping a reason icon stores a cause code and its display
 * text. Confirm requires a reason, then queries the "ShippingDeposit" amount. The deposit reply
 * builds a CargoCancel and opens a confirmation dialog whose text depends on the reason and on
 * isDeductDeposit. Confirming in the dialog sends the request, and on success the activity sets
 * RESULT_OK and finishes.
 */
package com.drarilin.androidapp.ui.main.business;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.CargoCancel;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 取消预定
 *
 */
@EActivity(R.layout.activity_cancle_grab_order)
public class CancleSupplyActivity extends BaseActivity {
    @ViewById
    LinearLayout llOne, llTwo;
    @ViewById
    ImageView one, two;
    @ViewById
    TextView tvOne, tvTwo;
    @Extra
    Long cargoId;
    /**
     * Picks the option labels in initUi and the hint wording in confirmDialog.
     */
    @Extra
    boolean isDeductDeposit = true;//是否扣除保证金；
    /**
     * Set to "A" or "F" by the reason icons; while it is empty, preConfirm refuses to continue.
     * reas is the matching string resource and goes into the request as the other cause.
     */
    private String reasion = "";
    private String reas = "";
    private CargoCancel cargoCancel = null;

    @AfterViews
    void initView() {
        initUi();
    }

    protected void initUi() {
        cargoCancel = new CargoCancel();
        // This only relabels the options and hides tv_describe; the codes "A" and "F" sent to the
        // server do not change.
        if(!isDeductDeposit) {
            tvOne.setText("我已违约");
            tvTwo.setText("友好协商取消");
            findViewById(R.id.tv_describe).setVisibility(View.GONE);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Click({R.id.one, R.id.two, R.id.btnConfirm})
    void onClick(View view) {
        // Each tap checks one icon and unchecks the other, replacing both reason fields, so the
        // pair acts as a single choice.
        switch (view.getId()) {
            case R.id.one:
                one.setImageResource(R.drawable.ico_check_yes);
                two.setImageResource(R.drawable.ico_check_no);
                reasion = "A";
                reas = getResources().getString(R.string.cancle_reason_a);
                break;

            case R.id.two:
                two.setImageResource(R.drawable.ico_check_yes);
                one.setImageResource(R.drawable.ico_check_no);
                reasion = "F";
                reas = getResources().getString(R.string.cancle_reason_f);
                break;

            case R.id.btnConfirm:
                preConfirm();
                break;

            default:
                reasion = "";
                reas = "";
                break;
        }
    }

    private void preConfirm() {
        if (reasion.equals("")) {
            App.showToast("请选择一个取消原因。");
        } else {
            preConfirmDeposit();

        }
    }

    private void preConfirmDeposit() {
        // The dialog opens only from the success callback, so if the deposit query fails, confirm
        // does nothing further.
        ZxrApiUtil.queryDepositByType(this, "ShippingDeposit", new UICallBack<Long>() {

            @Override
            public void onTaskSucceed(Long result) {
                // The reason fields are read when the reply arrives, so a reason changed during
                // the query replaces the one chosen when confirm was tapped.
                CargoCancel cancel = new CargoCancel();
                cancel.setCauseType(reasion);
                cancel.setCargoinfoId(cargoId);
                cancel.setOtherCause(reas);
                confirmDialog(cancel, result);
            }
        });

    }

    /**
     * The cargoCancel parameter shadows the field; deposit is a cent amount used only in the "A"
     * and deduct branch.
     */
    private void confirmDialog(final CargoCancel cargoCancel, Long deposit) {

        final View dialogView = View.inflate(this, R.layout.dialog_grab_confirm, null);
        TextView dialogTitle = (TextView) dialogView.findViewById(R.id.dialogTitle);
        TextView tvInfoSimple = (TextView) dialogView.findViewById(R.id.tvInfoSimple);
        TextView tvInfo = (TextView) dialogView.findViewById(R.id.tvInfo);
        TextView tvTicketDetail = (TextView) dialogView.findViewById(R.id.tvTicketDetail);
        // Example: for reason "A" with a deduction, cancle_confirm is formatted with
        // cent2unit(deposit) and parsed as HTML. For reason "F" with a deduction, reas is shown as
        // plain text. Without a deduction, each reason shows its own fixed sentence about the
        // prepaid freight being refunded.
        if (reasion.equals("A")) {
            String cancelHint ;
            if(isDeductDeposit) {
                cancelHint = getResources().getString(R.string.cancle_confirm, UnitTransformUtil.cent2unit(deposit));
            } else {
                cancelHint =  "取消订单后，您在平台的交易信誉将会下降，您已预付的运费将会退回到您的现金账户中";
            }
            tvTicketDetail.setText(Html.fromHtml(cancelHint));
        } else {
            String cancelHint ;
            if(isDeductDeposit) {
                cancelHint = reas;
            } else {
                cancelHint =  "取消订单后，需经对方同意后，您已预付的运费将会退回到您的现金账户中";
            }
            tvTicketDetail.setText(cancelHint);
        }
        // The shared dialog layout has info views that are unused here, so they are hidden and the
        // title and confirm label are set in code.
        tvInfo.setVisibility(View.GONE);
        tvInfoSimple.setVisibility(View.GONE);
        dialogTitle.setText("温馨提示");
        Button btnConfirm = (Button) dialogView.findViewById(R.id.btnConfirm);
        btnConfirm.setText("确定");
        Button btnCancle = (Button) dialogView.findViewById(R.id.btnCancle);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.setView(dialogView).create();
        dialog.show();
        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then the cancel request is queued with the
                // activity's task manager.
                dialog.dismiss();
                ZxrApiUtil.applyCargoCancel(getRpcTaskManager(), new UICallBack<Void>() {
                    @Override
                    public void onTaskSucceed(final Void result) {
                        // Returning RESULT_OK before finishing lets the caller know the booking
                        // was cancelled.
                        setResult(RESULT_OK);
                        finish();
                        App.showToast("取消成功!");
                    }
                }, cargoCancel);
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

    }
}
