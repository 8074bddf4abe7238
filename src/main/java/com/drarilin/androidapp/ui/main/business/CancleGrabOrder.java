/*
 * Lets the user cancel a grabbed cargo order by picking one of two reasons, confirming in a
 * dialog, and then sending a cancel request. Tapping a reason icon stores a cause code and its
 * text in the activity's fields. The confirm button checks that a reason was chosen, then asks the
 * server for the "FreightDeposit" amount. When that reply arrives, it builds a CargoCancel and
 * opens the dialog. The request goes out only after the user confirms in the dialog, and on
 * success the activity returns RESULT_OK and finishes.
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
import com.drarilin.androidapp.utils.HelpUtil;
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
 * 取消抢单
 */
@EActivity(R.layout.activity_cancle_grab_order)
public class CancleGrabOrder extends BaseActivity {
    @ViewById
    LinearLayout llOne, llTwo;
    @ViewById
    ImageView one, two;
    @ViewById
    TextView tvOne, tvTwo;
    @Extra
    Long cargoId;
    /**
     * Chooses both the option labels set in initUi and which hint the confirm dialog shows for
     * each reason.
     */
    @Extra
    boolean isDeductDeposit = true;//是否扣除保证金；
    /**
     * Holds "A" or "F" for the chosen reason; the empty string means nothing is chosen yet and
     * blocks preConfirm. reas holds the matching resource text, which is sent as the other cause.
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
        // When no deposit is deducted, the two options get different labels and the tv_describe
        // view is hidden. The cause codes set in onClick stay "A" and "F".
        if (!isDeductDeposit) {
            tvOne.setText("我已违约");
            tvTwo.setText("友好协商取消");
            findViewById(R.id.tv_describe).setVisibility(View.GONE);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Click({R.id.one, R.id.two, R.id.btnConfirm})
    void onClick(View view) {
        // The two icons behave like a radio pair: each tap marks one icon checked, unmarks the
        // other and overwrites both reason fields, so only the last tap counts.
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
        // Without this check the server would receive a CargoCancel with an empty cause type.
        if (reasion.equals("")) {
            App.showToast("请选择一个取消原因。");
        } else {
            preConfirmDeposit();
        }
    }

    private void preConfirmDeposit() {
        ZxrApiUtil.queryDepositByType(this, "FreightDeposit", new UICallBack<Long>() {

            @Override
            public void onTaskSucceed(Long result) {
                // reasion and reas are read when the deposit reply arrives, not when confirm was
                // tapped. If the user switches reasons while the query is pending, the newer
                // choice is the one sent.
                CargoCancel cancel = new CargoCancel();
                cancel.setCauseType(reasion);
                cancel.setCargoinfoId(cargoId);
                cancel.setOtherCause(reas);
                confirmDialog(cancel, result);
            }
        });
    }

    /**
     * The cargoCancel parameter hides the field of the same name; the dialog submits the object
     * built in preConfirmDeposit. deposit is in cents and is used only for reason "A" with a
     * deposit deduction.
     */
    private void confirmDialog(final CargoCancel cargoCancel, Long deposit) {

        final View dialogView = View.inflate(this, R.layout.dialog_grab_confirm, null);
        TextView dialogTitle = (TextView) dialogView.findViewById(R.id.dialogTitle);
        TextView tvInfoSimple = (TextView) dialogView.findViewById(R.id.tvInfoSimple);
        TextView tvInfo = (TextView) dialogView.findViewById(R.id.tvInfo);
        TextView tvTicketDetail = (TextView) dialogView.findViewById(R.id.tvTicketDetail);
        // There are four cases. With "A" and a deduction, the cancle_confirm template is filled
        // with cent2unit(deposit) and rendered as HTML. With "A" and no deduction, fixed text is
        // shown. With "F" and a deduction, the dialog shows reas as plain text. With "F" and no
        // deduction, different fixed text is shown.
        if (reasion.equals("A")) {
            String cancelHint ;
            if (isDeductDeposit) {
                cancelHint = getResources().getString(R.string.cancle_confirm, UnitTransformUtil.cent2unit(deposit));
            } else {
                cancelHint =  "取消订单后，您在平台的交易信誉将会下降，发货方已预付的运费将会退回到其现金账户中";
            }
            tvTicketDetail.setText(Html.fromHtml(cancelHint));
        } else {
            String cancelHint ;
            if (isDeductDeposit) {
                cancelHint = reas;
            } else {
                cancelHint =  "取消订单后，需经对方同意后，发货方已预付的运费将会退回到其现金账户中";
            }
            tvTicketDetail.setText(cancelHint);
        }
        // The dialog layout is shared, so the info views it does not use here are hidden and the
        // title and button text are set in code.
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
                // The dialog closes before the request starts, so a second tap cannot submit twice
                // from the same dialog. Only the success callback is overridden here.
                dialog.dismiss();
                ZxrApiUtil.applyCargoCancel(getRpcTaskManager(), new UICallBack<Void>() {
                    @Override
                    public void onTaskSucceed(final Void result) {
                        // RESULT_OK tells the launching screen that the cancel went through, so it
                        // can refresh.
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

    /**
     * Returning true turns on the help entry, which helpOL handles by opening the business help
     * screen through HelpUtil.
     */
    @Override
    public boolean isDisPlayHelp() {
        return true;
    }

    @Override
    public void helpOL() {
        HelpUtil.intentBusiness(this);
    }
}
