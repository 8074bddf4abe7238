/*
 * Sets one PaymentForCargoStatus value on many tickets at once. The constructor keeps the user id,
 * the selected ticket ids and the status, and ExecuteTask hands all three to
 * modifyPaymentForCargoStatus on the remote TicketService.
 */
package com.drarilin.androidapp.business.service.TicketService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.enums.PaymentForCargoStatus;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketService;

import java.util.List;

// 批量修改运单到站代收回款状态
public class ModifyPaymentForCargoStatus extends InterfaceBase {
    private long userId;// 用户id
    private List<Long> ticketIdList;
    /**
     * A single status is sent together with the whole id list; no status is kept per ticket.
     */
    private PaymentForCargoStatus status;// 代收回款状态

    public ModifyPaymentForCargoStatus(Handler notifyHandler, long userId, // 用户id
            List<Long> ticketIdList, // 用户选择的运单ID列表
            PaymentForCargoStatus status) {
        super(notifyHandler);
        this.userId = userId;
        this.ticketIdList = ticketIdList;
        this.status = status;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        // 获取远程服务
        TicketService ticket = RemoteInstance.getRemoteServices(TicketService.class);
        // 调用方法
        ticket.modifyPaymentForCargoStatus(userId, ticketIdList, status);
    }

}
