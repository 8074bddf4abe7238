/*
 * Pays transfer freight for a batch of tickets. ExecuteTask looks up the remote TicketService
 * through RemoteInstance and calls batchSettleTransferFreight with the user id and the ticket id
 * list captured at construction.
 */
package com.drarilin.androidapp.business.service.TicketService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketService;

import java.util.List;

// 批量支付总部欠款
public class BatchSettleTransferFreight extends InterfaceBase {
    private long userId;
    /**
     * Kept by reference, so edits the caller makes before the task runs change what is sent.
     */
    private List<Long> ticketIdList;
 // 单号id集合
    public BatchSettleTransferFreight(Handler notifyHandler, long userId,List<Long> ticketIdList) {
        super(notifyHandler);
        this.userId = userId;//用户id
        this.ticketIdList = ticketIdList;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        // 获取远程服务
        TicketService ticket = RemoteInstance.getRemoteServices(TicketService.class);
        // 调用方法
        ticket.batchSettleTransferFreight(userId, ticketIdList);
    }

}
