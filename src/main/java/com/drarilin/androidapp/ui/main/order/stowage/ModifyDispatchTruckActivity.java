/*
 * Reuses the DispatchTruckActivity screen and its dispatch_truck_activity layout in a modify flow,
 * accepting a list of local loadings as an extra. A title-right click returns the adapter's
 * selected truck as the "DISPATCHID" extra with RESULT_OK and closes the screen. A private helper
 * rebuilds a TruckLoading from an LTruckLoading.
 */
package com.drarilin.androidapp.ui.main.order.stowage;

import android.content.Intent;
import android.view.View;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.localmodel.LTruckLoading;
import com.branedor.xline.model.MyDriver;
import com.branedor.xline.model.MyTruck;
import com.branedor.xline.model.TruckLoading;

import java.util.ArrayList;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.dispatch_truck_activity)
public class ModifyDispatchTruckActivity extends DispatchTruckActivity {

    @Extra
    ArrayList<LTruckLoading> truckLoadings;

    @Override
    public void onTitleRightClick(View view) {
        MyTruck item = adapter.getSelectedItem();
        Intent intent = new Intent().putExtra("DISPATCHID", item);
        ModifyDispatchTruckActivity.this.setResult(RESULT_OK, intent);
        finish();

    }


    /**
     * Returns null for null input. Otherwise it copies ids, totals, status, remark and contract,
     * and builds a MyTruck holding only id, plate, buy date and a driver that carries just a name.
     */
    private TruckLoading toTruckLoading(LTruckLoading lTruckLoading) {
        if (lTruckLoading == null) {
            return null;
        }

        TruckLoading truckLoading = new TruckLoading();
        truckLoading.setId(lTruckLoading.id);
        truckLoading.setStartTruckRouteId(lTruckLoading.startTruckRouteId);
        truckLoading.setTotal(lTruckLoading.total);
        truckLoading.setCargoTotal(lTruckLoading.cargoTotal);
        truckLoading.setStatus(lTruckLoading.status);

        MyTruck myTruck = new MyTruck();
        myTruck.setId(lTruckLoading.truckId);
        myTruck.setPlateNumber(lTruckLoading.truckPlateNo);

        // A driver object is attached even when truckDriverName is null.
        MyDriver driver = new MyDriver();
        driver.setName(lTruckLoading.truckDriverName);
        myTruck.setLastMyDriver(driver);

        myTruck.setBuyDate(lTruckLoading.buyDate);
        truckLoading.setMyTruck(myTruck);
        truckLoading.setRemark(lTruckLoading.remark);

        truckLoading.setContract(lTruckLoading.contract);

        return truckLoading;
    }


}
