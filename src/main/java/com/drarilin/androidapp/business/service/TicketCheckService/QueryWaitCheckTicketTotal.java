/*
 * Queries the tickets waiting to be signed for, summed by truck start time. ExecuteTask resolves
 * the remote TicketCheckService and stores the list that queryWaitCheckTicketTotal returns for the
 * given user in result, which stays null until that call succeeds.
 */
package com.drarilin.androidapp.business.service.TicketCheckService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.DateTotal;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketCheckService;

import java.util.List;

/**
 * @Description: 按发车时间分组查询待签收单据(小计+合计)
 */

public final class QueryWaitCheckTicketTotal extends InterfaceBase {
    private long userId;
    public List<DateTotal> result;

    public QueryWaitCheckTicketTotal(Handler notifyHandler, long userId) {
        super(notifyHandler);
        this.userId = userId;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        TicketCheckService service = RemoteInstance.getRemoteServices(TicketCheckService.class);
        result = service.queryWaitCheckTicketTotal(userId);
    }
}
