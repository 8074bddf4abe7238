/*
 * Fetches every StartTruckRoute visible to a user from the remote StartTruckRouteService into the
 * public result field. The Handler is passed to InterfaceBase, and the stored userId is the only
 * input sent.
 */
package com.drarilin.androidapp.business.service.StartTruckRouteService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.StartTruckRoute;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.StartTruckRouteService;

import java.util.List;

public class QueryAllStartTruckRouteList extends InterfaceBase {

    /******** 参数 ****************/
    private long userId;

    /******** 返回参数 ****************/
    public List<StartTruckRoute> result;

    public QueryAllStartTruckRouteList(Handler notifyHandler, long userId) {
        super(notifyHandler);
        ///////初始化
        /********** 参数初始化 ***************/

        this.userId = userId;
    }


    @Override
    protected void ExecuteTask() throws Exception {
        ////// 这里写远程调用逻辑
        StartTruckRouteService service = RemoteInstance.getRemoteServices(StartTruckRouteService.class);
        // The list is kept exactly as returned, with no null guard. result is null before the
        // first run and replaced on each later run.
        result = service.queryAllStartTruckRouteList(userId);
    }
}
