/*
 * Looks up a ticket's detail by its numeric id. ExecuteTask resolves the remote TicketService
 * through RemoteInstance and stores what queryById returns for the user id and ticket id in
 * tickDetail, which is null before that.
 */
package com.drarilin.androidapp.business.service.TicketService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.TicketDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketService;

//小票id查询
public class QueryById extends InterfaceBase{
    private long userId;//用户id
    private long ticketId;
    public TicketDetail tickDetail;

    public QueryById(Handler nofityHandler, long userId,long ticketId){
        super(nofityHandler);
        this.userId = userId;
        this.ticketId = ticketId;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        // 获取远程服务
        TicketService ticketService= RemoteInstance.getRemoteServices(TicketService.class);
        // 调用方法
        tickDetail = ticketService.queryById(userId, ticketId);
    }

}
