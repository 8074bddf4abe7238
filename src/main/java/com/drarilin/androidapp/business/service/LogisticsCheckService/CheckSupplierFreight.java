/*
 * Gets a supplier's freight total from the remote logistics-check service and keeps it in result.
 * It takes the same inputs as CheckPayForCargoBySupplier and differs only in the service method it
 * calls.
 */
package com.drarilin.androidapp.business.service.LogisticsCheckService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.CommonCondition;
import com.branedor.xline.model.LogisticsCheckTotal;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.LogisticsCheckService;

public class CheckSupplierFreight extends InterfaceBase {
    private long userId;
    private Long supplierId;
    private CommonCondition condition;
    public LogisticsCheckTotal result;

    public CheckSupplierFreight(Handler notifyHandler, long userId, Long supplierId, CommonCondition condition) {
        super(notifyHandler);
        this.userId = userId;
        this.supplierId = supplierId;
        this.condition = condition;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        LogisticsCheckService service = RemoteInstance.getRemoteServices(LogisticsCheckService.class);
        // condition is forwarded as given; a null condition is not checked here.
        result = service.checkSupplierFreight(userId, supplierId, condition);
    }
}
