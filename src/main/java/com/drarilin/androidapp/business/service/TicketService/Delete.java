/*
 * Deletes one ticket. ExecuteTask resolves the remote TicketService through RemoteInstance and
 * calls delete with the user id and ticket id given to the constructor. No result is kept, so a
 * failure appears only as an exception from ExecuteTask.
 */
package com.drarilin.androidapp.business.service.TicketService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketService;

public class Delete extends InterfaceBase{
    private long userId;
    //运单id
    private long ticketId;

    public Delete(Handler nofityHandler, long userId,long ticketId){
        super(nofityHandler);
        this.userId = userId;
        this.ticketId = ticketId;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        // 获取远程服务
        TicketService ticketService= RemoteInstance.getRemoteServices(TicketService.class);
        // 调用方法
        ticketService.delete(userId, ticketId);
    }
}
