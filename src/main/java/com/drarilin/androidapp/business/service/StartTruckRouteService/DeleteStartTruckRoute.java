/*
 * Asks the remote StartTruckRouteService to delete one start truck route, identified by
 * startTruckRouteId, for a user. The constructor passes the Handler to InterfaceBase, and no
 * public field holds an outcome.
 */
package com.drarilin.androidapp.business.service.StartTruckRouteService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.StartTruckRouteService;

public class DeleteStartTruckRoute extends InterfaceBase {

    /******** 参数 ****************/
    private long userId;
    private long startTruckRouteId;

    public DeleteStartTruckRoute(Handler notifyHandler, long userId, long startTruckRouteId) {
        super(notifyHandler);
        ///////初始化
        /********** 参数初始化 ***************/
        this.userId = userId;
        this.startTruckRouteId = startTruckRouteId;
    }


    @Override
    protected void ExecuteTask() throws Exception {
        ////// 这里写远程调用逻辑
        StartTruckRouteService service = RemoteInstance.getRemoteServices(StartTruckRouteService.class);
        // The call's outcome is not kept. Callers learn only whether ExecuteTask returned or
        // threw, since it declares throws Exception.
        service.deleteStartTruckRoute(userId, startTruckRouteId);
    }
}
