/*
 * Signs for normal tickets. ExecuteTask resolves the remote TicketCheckService through
 * RemoteInstance and calls checkNormalTicket with the user id, the chosen ticket ids and the SMS
 * delay given to the constructor.
 */
package com.drarilin.androidapp.business.service.TicketCheckService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketCheckService;

import java.util.List;

public class CheckNormalTicket extends InterfaceBase {
    private long userId;
    /**
     * A boxed Long, so a null value is passed straight through to checkNormalTicket.
     */
    private Long smsSendDelaySeconds;
    public List<Long> ticketIdList;

    public CheckNormalTicket(Handler notifyHandler, long userId, List<Long> ticketIdList, Long smsSendDelaySeconds) {
        super(notifyHandler);
        this.userId = userId;
        this.ticketIdList = ticketIdList;
        this.smsSendDelaySeconds = smsSendDelaySeconds;
    }

    @Override
    public void ExecuteTask() throws Exception {
        // 获取远程服务
        TicketCheckService ticketCheckService = RemoteInstance.getRemoteServices(TicketCheckService.class);
        // 调用方法
        ticketCheckService.checkNormalTicket(userId, ticketIdList, smsSendDelaySeconds);
    }

}
