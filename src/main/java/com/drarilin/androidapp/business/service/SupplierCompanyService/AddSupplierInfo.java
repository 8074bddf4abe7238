/*
 * Submits an UploadPartSupplierInfo for a user to the remote SupplierCompanyService and stores the
 * returned long in result. The constructor sets userId and info and passes the Handler to
 * InterfaceBase.
 */
package com.drarilin.androidapp.business.service.SupplierCompanyService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.UploadPartSupplierInfo;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.SupplierCompanyService;

public class AddSupplierInfo extends InterfaceBase {

    /******** 参数 ****************/
    private long userId;

    /******** 返回参数 ****************/
    public long result;

    public AddSupplierInfo(Handler notifyHandler, long userId, UploadPartSupplierInfo info) {
        super(notifyHandler);
        this.userId = userId;
        this.info = info;
    }

    /**
     * Although declared after the constructor, this field is set there. Because it is public,
     * outside code can swap it before ExecuteTask reads it.
     */
    public UploadPartSupplierInfo info;

    @Override
    protected void ExecuteTask() throws Exception {
        ////// 这里写远程调用逻辑
        SupplierCompanyService service = RemoteInstance
                .getRemoteServices(SupplierCompanyService.class);

        // Whatever object info points to at this moment is sent. result is 0 until the call
        // returns.
        result = service.addSupplierInfo(userId, info);
    }
}
