/*
 * Loads the pay-for-cargo total of one site from the remote logistics-check service, using the
 * user id, a nullable site id and a filter condition. Only ExecuteTask writes the result field, so
 * it reads null until the task has succeeded.
 */
package com.drarilin.androidapp.business.service.LogisticsCheckService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.CommonCondition;
import com.branedor.xline.model.LogisticsCheckTotal;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.LogisticsCheckService;

public class CheckSitePayForCargo extends InterfaceBase {
    private long userId;
    private Long siteId;
    private CommonCondition condition;
    public LogisticsCheckTotal result;

    public CheckSitePayForCargo(Handler notifyHandler, long userId, Long siteId, CommonCondition condition) {
        super(notifyHandler);
        this.userId = userId;
        this.siteId = siteId;
        this.condition = condition;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        LogisticsCheckService service = RemoteInstance.getRemoteServices(LogisticsCheckService.class);
        // Arguments are passed in the order user, site, condition.
        result = service.checkSitePayForCargo(userId, siteId, condition);
    }
}
