/*
 * Looks up a ticket's detail by its code. ExecuteTask resolves the remote TicketService and stores
 * what queryByCode returns for the user id and ticket code in tickDetail.
 */
package com.drarilin.androidapp.business.service.TicketService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.TicketDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketService;

//小票编号查询
public class QueryByCode extends InterfaceBase{
    private long userId;//用户id
    private String ticketCode;//小票编号
    /**
     * Stays null until ExecuteTask has run, so read it only after the task completes.
     */
    public TicketDetail tickDetail;


    public QueryByCode(Handler nofityHandler, long userId,String ticketCode){
        super(nofityHandler);
        this.userId = userId;
        this.ticketCode = ticketCode;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        // 获取远程服务
        TicketService ticketService= RemoteInstance.getRemoteServices(TicketService.class);
        // 调用方法
        tickDetail = ticketService.queryByCode(userId, ticketCode);
    }

}
