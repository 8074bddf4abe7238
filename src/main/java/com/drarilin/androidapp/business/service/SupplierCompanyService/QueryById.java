/*
 * Looks up one SupplierCompanyDetail by supplierId for a user through the remote
 * SupplierCompanyService, and stores it in the public result field. The constructor keeps both ids
 * and passes the Handler to InterfaceBase.
 */
package com.drarilin.androidapp.business.service.SupplierCompanyService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.SupplierCompanyDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.SupplierCompanyService;

public class QueryById extends InterfaceBase {

    /******** 参数 ****************/
    private long userId;
    private long supplierId;
    /******** 返回参数 ****************/
    public SupplierCompanyDetail result;

    public QueryById(Handler notifyHandler, long userId, long supplierId) {
        super(notifyHandler);
        ///////初始化
        /********** 参数初始化 ***************/
        this.userId = userId;
        this.supplierId = supplierId;
    }


    @Override
    protected void ExecuteTask() throws Exception {
        ////// 这里写远程调用逻辑
        SupplierCompanyService service = RemoteInstance
                .getRemoteServices(SupplierCompanyService.class);
        // Both ids are sent in constructor order, userId then supplierId. result is null before
        // this and holds exactly what the service returns, null included.
        result = service.queryById(userId, supplierId);
    }
}
