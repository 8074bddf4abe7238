/*
 * Fetches one page of the tickets the user created within a date range. The constructor keeps both
 * dates along with page and size, and ExecuteTask passes them to
 * queryMyCreateTicketListByTimeRange on the remote TicketService, storing the Paginator in
 * ticketList.
 */
package com.drarilin.androidapp.business.service.TicketService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketService;

import java.util.Date;

//按制单人查询
public class QueryMyCreateTicketListByTimeRange extends InterfaceBase{
    private long userId;//用户id
    private long page;
    private long size;
    private Date startDate;
    private Date endDate;

    public Paginator<Ticket> ticketList;


    /**
     * Mind the argument order: the dates come before page and size, as in the remote call, and
     * startdDate is stored as startDate.
     */
    public QueryMyCreateTicketListByTimeRange(Handler nofityHandler, long userId,Date startdDate,Date endDate,long page,long size){
        super(nofityHandler);
        this.userId = userId;
        this.page = page;
        this.size = size;
        this.startDate = startdDate;
        this.endDate = endDate;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        // 获取远程服务
        TicketService ticketService= RemoteInstance.getRemoteServices(TicketService.class);
        // 调用方法
        ticketList = ticketService.queryMyCreateTicketListByTimeRange(userId, startDate,endDate,page,size);

    }

}
