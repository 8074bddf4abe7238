/*
 * Reuses the add-truck form to edit an existing truck. initView first runs the inherited setup,
 * then reads the MyTruckDetail extra and fills the inherited form fields from its truck and latest
 * driver. addCar is overridden to send the detail to the modifyTruck service. On success the truck
 * goes back to the caller under KEY_TRUCK_DATA, and the screen closes with RESULT_OK.
 */
package com.drarilin.androidapp.ui.main.menu.carmanager;

import android.content.Intent;

import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.StringPatternUtil;
import com.branedor.xline.enums.ShipType;
import com.branedor.xline.model.MyTruckDetail;
import com.branedor.xline.service.MyTruckService;

public class ModifyCarActivity extends AddCarActivity {
    /**
     * Extra key for the MyTruckDetail sent by CarDetailAcitivy.toModif.
     */
    public static final String KEY_TRUCK_DETAIL = "KEY_TRUCK_DETAIL";
    /**
     * Same string as CarDetailAcitivy.KEY_TRUCK_DATA, which refreshUI reads from the result.
     */
    public static final String KEY_TRUCK_DATA = "KEY_TRUCK_DATA";

    @Override
    protected void initView() {
        super.initView();
        myTruckDetail = (MyTruckDetail)getIntent().getSerializableExtra(KEY_TRUCK_DETAIL);
        // A missing detail only shows a toast; the screen stays open with the form as the base
        // initView left it.
        if (myTruckDetail == null) {
            App.showToastShort("参数错误!");
        } else {
            truck = myTruckDetail.getMyTruck();
            driver = truck.getLastMyDriver();

            // Exactly one radio button ends up checked: MainLine checks the main-line button, and
            // every other ship type checks the other one.
            if (truck.getShipeType() == ShipType.MainLine) {
                rbMainLineTruck.setChecked(true);
                rbUseTruck.setChecked(false);
            } else {
                rbMainLineTruck.setChecked(false);
                rbUseTruck.setChecked(true);

            }

            etCarNumber.setText(StringPatternUtil.replaceNullStr(truck.getPlateNumber()));
            // Numeric fields are filled only when the value is non-null, so a missing length,
            // weight or cubage leaves its field empty instead of showing the text null.
            if (truck.getLength() != null) {
                etCarLength.setText("" + truck.getLength());
            }
            if (truck.getWeight() != null) {
                etCarWeight.setText("" + truck.getWeight());
            }
            if (truck.getCubage() != null) {
                etCarVoutage.setText("" + truck.getCubage());
            }

            etDriverName.setText(driver.getName());
            etDriverPhone.setText(driver.getPhone());
            etCarOwener.setText(truck.getOwnerName());
            etCarOwenerID.setText(truck.getOwnerIdCardNo());

            // A stored buy date becomes the form's current date and is also set on now; without
            // one the date field is cleared.
            if (truck.getBuyDate() != null) {
                curentDate = truck.getBuyDate();
                etBuyDate.setText(DateTimeHelper.getYMD(curentDate));
                now.setTime(curentDate);
            } else {
                etBuyDate.setText("");
            }
        }
    }

    @Override
    protected void addCar(MyTruckDetail myTruck) {
        // Sends the user id and the given detail to modifyTruck; only a success callback is set.
        getRpcTaskManager().addOperation(new RpcInvokeOperation<Void>()
                .setService(MyTruckService.class)
                .setParams(UserCache.getUserId(), myTruck)
                .setMethod("modifyTruck").setCallback(new UICallBack<Void>() {
                    @Override
                    public void onTaskSucceed(Void result) {
                        App.showToast("修改成功");
                        Intent data = new Intent();
                        // Returns the truck field loaded in initView, not the detail passed to
                        // this method.
                        data.putExtra(KEY_TRUCK_DATA, truck);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                })).execute();
    }
}
