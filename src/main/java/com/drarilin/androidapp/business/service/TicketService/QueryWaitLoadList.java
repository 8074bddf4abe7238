/*
 * Requests one page of tickets waiting to be loaded for a user at a site from the remote
 * TicketService, then derives two lists from that page's records. ExecuteTask sets ticketList
 * first and builds ticketSelList and ticketFirstLetters from it, so all three public fields are
 * meaningful only after the task has run.
 */
package com.drarilin.androidapp.business.service.TicketService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.drarilin.androidapp.business.vo.TicketFirstLetter;
import com.drarilin.androidapp.business.vo.TicketSel;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketService;

import java.util.ArrayList;
import java.util.List;

public class QueryWaitLoadList extends InterfaceBase{

	private long userId;
	private long siteId;
	private long page;
	private long size;
	public Paginator<Ticket> ticketList;//待装车货物信息
	public List<TicketSel> ticketSelList;
	public List<TicketFirstLetter> ticketFirstLetters;
	
	public QueryWaitLoadList(Handler handler,long userId,long siteId,long page,long size)
	{
		super(handler);
		this.userId = userId;
		this.siteId = siteId;
		this.page = page;
		this.size = size;
	};
	
	@Override
	protected void ExecuteTask() throws Exception {
		TicketService remoteticket = RemoteInstance.getRemoteServices(TicketService.class);
    	ticketList = remoteticket.queryWaitLoadList(userId, siteId, page, size);
    	// A null page gives an empty selection list instead of null, so callers can iterate it
    	// without a check.
    	ticketSelList = ticketList != null ? UIUtil.getSelectBean(ticketList.getRecords()) : new ArrayList<TicketSel>();
        ticketFirstLetters = new ArrayList<TicketFirstLetter>();
        // Both guards leave ticketFirstLetters empty, never null, when the page or its records are
        // missing; otherwise it has one entry per record, in record order.
        if(ticketList!=null && ticketList.getRecords() !=null){
        	for(Ticket ticket :ticketList.getRecords()){
        		ticketFirstLetters.add(new TicketFirstLetter(ticket));
        	}
        }
	}
	

}
