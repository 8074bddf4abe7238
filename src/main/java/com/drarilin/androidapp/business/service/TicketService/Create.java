/*
 * Creates a ticket on the server. The constructor keeps the user id and UploadTicket, and
 * ExecuteTask sends them to create on the remote TicketService, storing the returned new ticket id
 * in result.
 */
package com.drarilin.androidapp.business.service.TicketService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.UploadTicket;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketService;

public class Create extends InterfaceBase{
    private long userId;
    private UploadTicket uploadTicket;
    //运单创建成功的id
    public long result;
    
    /**
     * The handler is passed straight to InterfaceBase, and the upload model is kept by reference.
     */
    public Create(Handler nofityHandler, long userId,UploadTicket uploadTicket){
        super(nofityHandler);
        this.userId = userId;
        this.uploadTicket = uploadTicket;
    }
    
    @Override
    protected void ExecuteTask() throws Exception {
        // 获取远程服务
        TicketService ticketService= RemoteInstance.getRemoteServices(TicketService.class);
        // 调用方法
        result = ticketService.create(userId,uploadTicket);
    }

}
