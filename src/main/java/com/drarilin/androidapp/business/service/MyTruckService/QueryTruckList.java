/*
 * Loads the trucks a user has on a given route from the remote MyTruckService and builds a second
 * list from them. ExecuteTask first stores the raw list in truckList, then passes it to
 * UIUtil.getMyTruckBean to produce truckListSel as MyTruckSel items, so the second list is derived
 * from the first on each run.
 */
package com.drarilin.androidapp.business.service.MyTruckService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.drarilin.androidapp.business.vo.MyTruckSel;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.xline.model.MyTruck;
import com.branedor.xline.model.Route;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.MyTruckService;

import java.util.List;

/**
 * 根据线路获取车辆列表
 */
public class QueryTruckList extends InterfaceBase {

    private long userId;
    private Route route;

    public List<MyTruck> truckList;
    public List<MyTruckSel> truckListSel;

    public QueryTruckList(Handler mHandler, long userId, Route route) {
        super(mHandler);
        this.userId = userId;
        this.route = route;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        MyTruckService service = RemoteInstance.getRemoteServices(MyTruckService.class);
        this.truckList = service.queryTruckList(this.userId, this.route);
        // Must follow the remote call, since it converts the list that call just returned.
        this.truckListSel = UIUtil.getMyTruckBean(this.truckList);
    }
}
