/*
 * Retrieves a customer pay-for-cargo total bounded by two dates instead of a CommonCondition,
 * through the remote logistics-check service. The constructor captures the arguments, and
 * ExecuteTask forwards them unchanged and leaves the returned total in result.
 */
package com.drarilin.androidapp.business.service.LogisticsCheckService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.LogisticsCheckTotal;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.LogisticsCheckService;

import java.util.Date;

public class CheckCustomerPayForCargoByBoss extends InterfaceBase {
    private long userId;
    private Long customerCompanyId;
    private Date fromDate;
    private Date toDate;
    public LogisticsCheckTotal result;

    public CheckCustomerPayForCargoByBoss(Handler notifyHandler, long userId, Long customerCompanyId, Date fromDate, Date toDate) {
        super(notifyHandler);
        this.userId = userId;
        this.customerCompanyId = customerCompanyId;
        // The Date references are stored, not copied, so changing those Date objects before the
        // task runs changes the range that is sent.
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        LogisticsCheckService service = RemoteInstance.getRemoteServices(LogisticsCheckService.class);
        result = service.checkCustomerPayForCargoByBoss(userId, customerCompanyId, fromDate, toDate);
    }
}
