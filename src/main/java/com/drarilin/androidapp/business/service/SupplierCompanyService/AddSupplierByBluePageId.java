/*
 * Adds a supplier chosen by bluePageId through the remote SupplierCompanyService, keeping the
 * returned long in the public result field. The constructor holds both ids and hands the Handler
 * to InterfaceBase.
 */
package com.drarilin.androidapp.business.service.SupplierCompanyService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.SupplierCompanyService;

/**
 *
 *  蓝牌库中选取添加货源信息
 */
public class AddSupplierByBluePageId extends InterfaceBase {

    /******** 参数 ****************/
    private long userId;//当前用户id
    /**
     * Sent unchanged as the service's second argument.
     */
    private long bluePageId;//蓝牌库id

    public long result;

    public AddSupplierByBluePageId(Handler notifyHandler, long userId, long bluePageId) {
        super(notifyHandler);
        ///////初始化
        /********** 参数初始化 ***************/
        this.userId = userId;
        this.bluePageId = bluePageId;
    }


    @Override
    protected void ExecuteTask() throws Exception {
        ////// 这里写远程调用逻辑
        SupplierCompanyService service = RemoteInstance
                .getRemoteServices(SupplierCompanyService.class);

        // result keeps its default 0 until this line assigns the service's reply.
        result = service.addSupplierByBluePageId(userId, bluePageId);
    }
}
