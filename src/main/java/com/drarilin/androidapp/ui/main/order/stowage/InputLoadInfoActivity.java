/*
 * Edits the payment terms of the loading sheet passed in as an extra. The screen shows the driver
 * and plate, and fills the return, arrival and pickup payment fields and the remark from the
 * sheet's contract. The amounts are converted with cent2unit. On submit, each field is converted
 * back with unit2cent and written into that contract, creating a contract if there is none. The
 * contract is then sent with ZxrApiUtil.modifyDelivery, and after the call succeeds it is returned
 * to the caller under CONTRACT.
 */
package com.drarilin.androidapp.ui.main.order.stowage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.localmodel.LStartTruckRoute;
import com.drarilin.androidapp.localmodel.LTruckLoading;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.StrUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.Contract;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 填写提货信息
 */
@EActivity(R.layout.input_load_info_acitvity)
public class InputLoadInfoActivity extends BaseActivity {

    /**
     * Key of the result extra that holds the updated Contract.
     */
    public static final String CONTRACT = "CONTRACT";

    @ViewById
    TextView tvFreight;
    @ViewById
    TextView tvDriverAndPlateNum;
    @ViewById
    TextView tvTruckInfo;
    @ViewById
    EditText editArriver;
    @ViewById
    EditText editReturn;
    @ViewById
    EditText editAdvance;
    @ViewById
    EditText etRemark;

    @Extra
    LStartTruckRoute startTruckRoute;
    @Extra
    LTruckLoading truckLoading;//装车单

    /**
     * This method is not an annotation callback. afterViews calls it, so it runs after the views
     * are injected.
     */
    public void checkExtras() {
        if (startTruckRoute == null) {
            App.showToast("没有发车路线");
            finish();
        }else if (truckLoading == null) {
            App.showToast("您还没有选择车辆");
            finish();
        }
    }

    @AfterViews
    public void afterViews() {
        checkExtras();
        // Only a missing loading sheet stops the setup. With a sheet but no route, the fields are
        // still filled while the activity finishes.
        if (truckLoading == null) {
            return;
        }
        titleBar.addRightText("提交");
        setRpcTaskMode(0).enableProgress(true);

        // The text is cleared first, then each part is appended. Driver Li and plate A1 give "Li
        // A1"; with no driver, the text starts with a space.
        tvDriverAndPlateNum.setText(null);
        if (truckLoading.truckDriverName != null) {
            tvDriverAndPlateNum.append(truckLoading.truckDriverName);
        }
        if (truckLoading.truckPlateNo != null) {
            tvDriverAndPlateNum.append(" "+ truckLoading.truckPlateNo);
        }

            // The freight and truck-info rows are always hidden on this screen.
            tvFreight.setVisibility(View.GONE);
            tvTruckInfo.setVisibility(View.GONE);

        if (truckLoading != null) {
            etRemark.setText(StrUtil.null2Str(truckLoading.remark));
           if(truckLoading.contract != null){
               // A null amount leaves its field with the layout's default text.
               if(truckLoading.contract.getBackPayAmount() != null){//返货款
                   editReturn.setText(UnitTransformUtil.cent2unit(truckLoading.contract.getBackPayAmount()));
               }

               if(truckLoading.contract.getArrivePayAmount() != null){//到货款
                   editArriver.setText(UnitTransformUtil.cent2unit(truckLoading.contract.getArrivePayAmount()));
               }

               if(truckLoading.contract.getStartPayAmount() != null) {//提货款
                   editAdvance.setText(UnitTransformUtil.cent2unit(truckLoading.contract.getStartPayAmount()));
               }
           }
        }
    }

    @Override
    public void onTitleRightClick(View v) {
        // Blocks a second submit while modifyDelivery is still running.
        if (getRpcTaskManager().hasTaskRunning()) {
            return;
        }
        //输入的金额，单位是元
        long backPayAmount = UnitTransformUtil.unit2cent(editReturn.getText().toString());
        long arrivePayAmount = UnitTransformUtil.unit2cent(editArriver.getText().toString());
        long startPayAmount = UnitTransformUtil.unit2cent(editAdvance.getText().toString());
        String remark = etRemark.getText().toString();
        // The contract is written into the loading sheet extra in place. A new one is created so
        // that the amounts always have a place to go.
        if(truckLoading.contract == null){
            truckLoading.contract = new Contract();
        }
        Contract contract = truckLoading.contract;
        contract.setBackPayAmount(backPayAmount);
        contract.setArrivePayAmount(arrivePayAmount);
        contract.setStartPayAmount(startPayAmount);
        contract.setRemark(remark);
        //更新合同到服务端
        ZxrApiUtil.modifyDelivery(getRpcTaskManager(), contract, new UICallBack<Void>() {
           @Override
           public void onTaskSucceed(Void result) {
               Intent intent = new Intent().putExtra(CONTRACT, contract);
               setResult(Activity.RESULT_OK, intent);
               finish();
           }
       });
    }
}
