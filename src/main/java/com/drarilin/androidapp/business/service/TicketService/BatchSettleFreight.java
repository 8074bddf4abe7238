/*
 * Settles freight for several tickets in one request. ExecuteTask resolves the remote
 * TicketService and calls batchSettleFreight with the user id and ticket id list given to the
 * constructor.
 */
package com.drarilin.androidapp.business.service.TicketService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketService;

import java.util.List;

// 批量支付现付
public class BatchSettleFreight extends InterfaceBase {
    private long userId;
    /**
     * Public, so the id list can be read or replaced until the task runs.
     */
    public List<Long> ticketIdList;

    public BatchSettleFreight(Handler notifyHandler, long userId, List<Long> ticketIdList) {
        super(notifyHandler);
        this.userId = userId;
        this.ticketIdList = ticketIdList;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        // 获取远程服务
        TicketService ticket = RemoteInstance.getRemoteServices(TicketService.class);
        // 调用方法
        ticket.batchSettleFreight(userId, ticketIdList);
    }

}
