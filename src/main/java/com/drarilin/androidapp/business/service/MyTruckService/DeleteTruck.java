/*
 * Deletes one of a user's trucks through the remote MyTruckService. The user id and truck id given
 * to the constructor are passed unchanged to deleteTruck when ExecuteTask runs; nothing is stored,
 * so a failure shows only as an exception from the call.
 */
package com.drarilin.androidapp.business.service.MyTruckService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.MyTruckService;

/**
 * 删除车
 */
public class DeleteTruck extends InterfaceBase {

    private long userId;
    private long myTruckId;

    public DeleteTruck(Handler mHandler, long userId, long myTruckId) {
        super(mHandler);
        this.userId = userId;
        this.myTruckId = myTruckId;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        MyTruckService service = RemoteInstance.getRemoteServices(MyTruckService.class);
        service.deleteTruck(this.userId, this.myTruckId);
    }
}
