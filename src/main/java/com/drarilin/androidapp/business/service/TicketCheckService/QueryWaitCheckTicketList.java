/*
 * Loads a page of tickets waiting to be signed for at one site and derives two view lists from it.
 * ExecuteTask first stores the remote Paginator in result. It then wraps every record once as a
 * TicketSel and once as a TicketFirstLetter, keeping the records' order in both lists.
 */
package com.drarilin.androidapp.business.service.TicketCheckService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.drarilin.androidapp.business.vo.TicketFirstLetter;
import com.drarilin.androidapp.business.vo.TicketSel;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketCheckService;

import java.util.ArrayList;
import java.util.List;

// 待签收列表查询
public class QueryWaitCheckTicketList extends InterfaceBase {
    private long userId;
    private long siteId;
    private long page;
    private long size;
    public Paginator<Ticket> result;
    //id+ticketCode
    public List<TicketSel> ticketSel;
    //字母分组
    public List<TicketFirstLetter> ticketFirstLetter;

    public QueryWaitCheckTicketList(Handler notifyHandler, long userId, long siteId, long page, long size) {
        super(notifyHandler);
        this.userId = userId;
        this.siteId = siteId;
        this.page = page;
        this.size = size;
    }

    @Override
    public void ExecuteTask() throws Exception {
        TicketCheckService checkTicketService = RemoteInstance.getRemoteServices(TicketCheckService.class);
        result = checkTicketService.queryWaitCheckTicket(userId, siteId, page, size);
        // Both lists are rebuilt on every run; if getRecords returns null they are left empty, not
        // null. For example, a page of three records yields three entries in each list, index for
        // index with the records.
        ticketSel = new ArrayList<TicketSel>();
        if(result.getRecords() != null){
            for (Ticket t : result.getRecords()) {
                ticketSel.add(new TicketSel(t));
            }
        }
        ticketFirstLetter = new ArrayList<TicketFirstLetter>();
        if(result.getRecords() != null){
            for (Ticket t : result.getRecords()) {
                ticketFirstLetter.add(new TicketFirstLetter(t));
            }
        }
    }

}
