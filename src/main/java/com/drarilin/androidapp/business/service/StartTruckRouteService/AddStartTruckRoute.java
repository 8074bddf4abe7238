/*
 * Sends an UploadStartTruckRoute with the user id to the remote StartTruckRouteService, and keeps
 * the long it returns in the public result field. The constructor gives the Handler to
 * InterfaceBase and holds both arguments for ExecuteTask.
 */
package com.drarilin.androidapp.business.service.StartTruckRouteService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.UploadStartTruckRoute;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.StartTruckRouteService;

public class AddStartTruckRoute extends InterfaceBase {

    /******** 参数 ****************/
    private long userId;
    /**
     * Held by reference, so edits made after construction but before ExecuteTask are what the
     * service receives.
     */
    private UploadStartTruckRoute uploadStartTruckRoute;
    /******** 返回参数 ****************/
    public long result;

    public AddStartTruckRoute(Handler notifyHandler, long userId, UploadStartTruckRoute uploadStartTruckRoute) {
        super(notifyHandler);
        ///////初始化
        /********** 参数初始化 ***************/

        this.userId = userId;
        this.uploadStartTruckRoute = uploadStartTruckRoute;
    }


    @Override
    protected void ExecuteTask() throws Exception {
        ////// 这里写远程调用逻辑
        StartTruckRouteService service = RemoteInstance.getRemoteServices(StartTruckRouteService.class);
        // result stays 0 until this call returns, so a 0 read early cannot be told apart from a 0
        // returned by the service.
        result = service.addStartTruckRoute(userId, uploadStartTruckRoute);
    }
}
