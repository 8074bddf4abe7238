/*
 * Requests a list of strings from the remote PrintImgService for one truck loading and a list of
 * site ids, storing it in result. The site id list is kept by reference from the constructor, so
 * any change the caller makes to it before ExecuteTask runs is sent to genterTruckLoadingImgUrl as
 * well.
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
public class GenterTruckLoadingImgUrl extends InterfaceBase {

    private long userId;
    private long truckLoadingId;
    private List<Long> siteIdList;

    public List<String> result;

    public GenterTruckLoadingImgUrl(Handler mHandler, long userId, long truckLoadingId, List<Long> siteIdList) {
        super(mHandler);
        this.userId = userId;
        this.truckLoadingId = truckLoadingId;
        this.siteIdList = siteIdList;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        PrintImgService service = RemoteInstance.getRemoteServices(PrintImgService.class);
        this.result = service.genterTruckLoadingImgUrl(this.userId, this.truckLoadingId, this.siteIdList);
    }
}
