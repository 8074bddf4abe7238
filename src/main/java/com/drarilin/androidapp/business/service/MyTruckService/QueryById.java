/*
 * Fetches the full detail of one truck for a user from the remote MyTruckService. ExecuteTask
 * stores the returned detail in the public truckDetail field, which callers read after the task
 * has run.
 */
package com.drarilin.androidapp.business.service.MyTruckService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.MyTruckDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.MyTruckService;

/**
 * 根据车辆id查询车辆详细信息
 */
public class QueryById extends InterfaceBase {

    private long userId;
    private long truckId;

    /**
     * Null until ExecuteTask assigns the service's answer.
     */
    public MyTruckDetail truckDetail;

    public QueryById(Handler mHandler, long userId, long truckId) {
        super(mHandler);

        this.userId = userId;
        this.truckId = truckId;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        MyTruckService service = RemoteInstance.getRemoteServices(MyTruckService.class);
        this.truckDetail = service.queryById(this.userId, this.truckId);
    }
}
