/*
 * Adds a truck for a user through the remote MyTruckService and keeps the id the service returns.
 * The constructor stores the inputs, and ExecuteTask, overridden from InterfaceBase, makes the
 * remote call with them.
 */
package com.drarilin.androidapp.business.service.MyTruckService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.MyTruckDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.MyTruckService;

/**
 * 添加车
 */
@Deprecated
public class AddTruck extends InterfaceBase {

    private long userId;
    private MyTruckDetail myTruck;

    /**
     * Holds the id returned by addTruck; it stays 0 until ExecuteTask has finished the call
     * without an exception.
     */
    public long truckId;

    public AddTruck(Handler mHandler, long userId , MyTruckDetail myTruck) {
        super(mHandler);

        this.userId = userId;
        this.myTruck = myTruck;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        MyTruckService service = RemoteInstance.getRemoteServices(MyTruckService.class);
        this.truckId = service.addTruck(this.userId, this.myTruck);
    }

}
