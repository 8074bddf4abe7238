/*
 * Takes the same inputs as GenterTruckLoadingImgUrl and is built the same way, but ExecuteTask
 * calls the service's genterTruckLoadingImgUrl2 instead; the returned list of strings is stored in
 * result, which stays null until the call has completed.
 */
package com.drarilin.androidapp.business.service.PrintImgService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.PrintImgService;

import java.util.List;

/**
 * 调用printImgService接口,传递配载单参数获取图片URL
 */
public class GenterTruckLoadingImgUrl2 extends InterfaceBase {

    private long userId;
    private long truckLoadingId;
    /**
     * Sent as given and by reference; a null list is not replaced here.
     */
    private List<Long> siteIdList;

    public List<String> result;

    public GenterTruckLoadingImgUrl2(Handler mHandler, long userId, long truckLoadingId, List<Long> siteIdList) {
        super(mHandler);
        this.userId = userId;
        this.truckLoadingId = truckLoadingId;
        this.siteIdList = siteIdList;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        PrintImgService service = RemoteInstance.getRemoteServices(PrintImgService.class);
        this.result = service.genterTruckLoadingImgUrl2(this.userId, this.truckLoadingId, this.siteIdList);
    }
}
