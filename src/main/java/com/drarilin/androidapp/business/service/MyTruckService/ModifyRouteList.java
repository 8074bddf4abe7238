/*
 * Replaces the route list of one truck through the remote MyTruckService. The constructor keeps a
 * reference to the caller's list rather than a copy, so any change the caller makes to that list
 * before ExecuteTask runs is what gets sent to modifyRouteList.
 */
package com.drarilin.androidapp.business.service.MyTruckService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.Route;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.MyTruckService;

import java.util.List;

/**
 * 修改车辆线路
 */
public class ModifyRouteList extends InterfaceBase {

    private long userId;
    private long myTruckId;
    private List<Route> routeList;

    public ModifyRouteList(Handler mHandler, long userId, long myTruckId, List<Route> routeList) {
        super(mHandler);

        this.userId = userId;
        this.myTruckId = myTruckId;
        this.routeList = routeList;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        MyTruckService service = RemoteInstance.getRemoteServices(MyTruckService.class);
        service.modifyRouteList(this.userId, this.myTruckId, this.routeList);
    }
}
