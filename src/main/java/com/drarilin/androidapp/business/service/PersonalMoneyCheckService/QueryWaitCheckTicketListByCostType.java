/*
 * Fetches one page of tickets waiting to be checked for a single cost type from the remote
 * PersonalMoneyCheckService. The constructor stores the user id, attnUserId, the CostType and the
 * paging values; ExecuteTask passes them all to queryWaitCheckTicketListByCostType and keeps the
 * returned Paginator in result.
 */
package com.drarilin.androidapp.business.service.PersonalMoneyCheckService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.enums.CostType;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.PersonalMoneyCheckService;

/**
 * 查询某种费用下的待核对的送货单
 */
public class QueryWaitCheckTicketListByCostType extends InterfaceBase {

    private long userId;
    private long attnUserId;
    private CostType costType;
    /**
     * page and size go to the service unchanged; no bounds are checked here, so their valid ranges
     * are set by the service.
     */
    private long page;
    private long size;

    public Paginator<Ticket> result;

    public QueryWaitCheckTicketListByCostType(Handler mHandler, long userId, long attnUserId, CostType costType, long page, long size) {
        super(mHandler);
        this.userId = userId;
        this.attnUserId = attnUserId;
        this.costType = costType;
        this.page = page;
        this.size = size;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        PersonalMoneyCheckService service = RemoteInstance.getRemoteServices(PersonalMoneyCheckService.class);
        this.result = service.queryWaitCheckTicketListByCostType(this.userId, this.attnUserId, this.costType, this.page, this.size);
    }
}
