/*
 * Saves edits to a ticket. The constructor keeps the user id and the UploadTicket, and ExecuteTask
 * passes both to modify on the remote TicketService. No value is kept, so finishing without an
 * exception is the only sign of success.
 */
package com.drarilin.androidapp.business.service.TicketService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.UploadTicket;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketService;

public class Modify extends InterfaceBase{
    private long userId;
    private UploadTicket uploadTicket;

    public Modify(Handler nofityHandler, long userId,UploadTicket uploadTicket){
        super(nofityHandler);
        this.userId = userId;
        this.uploadTicket = uploadTicket;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        // 获取远程服务
        TicketService ticketService= RemoteInstance.getRemoteServices(TicketService.class);
        // 调用方法
        ticketService.modify(userId,uploadTicket);
    }
}
