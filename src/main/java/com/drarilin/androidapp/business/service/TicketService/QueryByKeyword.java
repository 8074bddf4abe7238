/*
 * Runs a fuzzy keyword search over tickets for one page and builds letter-grouping entries from
 * the hits. ExecuteTask stores the remote Paginator in ticketList, then wraps each record as a
 * TicketFirstLetter in record order.
 */
package com.drarilin.androidapp.business.service.TicketService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.drarilin.androidapp.business.vo.TicketFirstLetter;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketService;

import java.util.ArrayList;

//关键字模糊搜索
public class QueryByKeyword extends InterfaceBase{
    private long userId;//用户id
    private String keyword;//关键字
    private long page;
    private long size;
    public Paginator<Ticket> ticketList;
    public ArrayList<TicketFirstLetter> ticketFirstLetter;


    public QueryByKeyword(Handler nofityHandler, long userId,String keyword,long page,long size){
        super(nofityHandler);
        this.userId = userId;
        this.keyword = keyword;
        this.page = page;
        this.size = size;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        // 获取远程服务
        TicketService ticketService= RemoteInstance.getRemoteServices(TicketService.class);
        // 调用方法
        ticketList = ticketService.queryByKeyword(userId, keyword, page, size);

        //字母分组
        ticketFirstLetter = new ArrayList<TicketFirstLetter>();
        // ticketFirstLetter has just been created empty, so these checks leave callers with an
        // empty list, not null, when there is no Paginator or no records. A page of five hits
        // gives five entries.
        if(ticketList != null){
            if(ticketList.getRecords() != null){
                for (Ticket ticket : ticketList.getRecords()) {
                    ticketFirstLetter.add(new TicketFirstLetter(ticket));
                }
            }
        }
    }

}
