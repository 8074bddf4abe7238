/*
 * Sends an edited truck detail for a user to the remote MyTruckService. The detail object is kept
 * by reference from the constructor and passed to modifyTruck when ExecuteTask runs; no result is
 * stored.
 */
package com.drarilin.androidapp.business.service.MyTruckService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.MyTruckDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.MyTruckService;

/**
 * 修改车辆信息
 */
public class ModifyTruck extends InterfaceBase {

    private long userId;
    private MyTruckDetail myTruck;

    public ModifyTruck(Handler mHandler, long userId, MyTruckDetail myTruckDetail) {
        super(mHandler);

        this.userId = userId;
        this.myTruck = myTruckDetail;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        // A service proxy is fetched on every run instead of being held in a field.
        MyTruckService service = RemoteInstance.getRemoteServices(MyTruckService.class);
        service.modifyTruck(this.userId, this.myTruck);
    }
}
