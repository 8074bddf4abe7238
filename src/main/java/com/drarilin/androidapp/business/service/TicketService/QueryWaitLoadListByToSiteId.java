/*
 * Requests one page of tickets waiting to be loaded from the remote TicketService, narrowed to a
 * store site and a set of destination site ids. It then turns the records into a selection list
 * and a first-letter list. ExecuteTask fills ticketList before deriving the other two public
 * fields from it, so they should be read only after the task has run.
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

public class QueryWaitLoadListByToSiteId extends InterfaceBase {
	private long userId;
	private long page;
	private long size;
	private long storeSiteId;
	/**
	 * The list is kept by reference, so any changes the caller makes to it before the task runs
	 * are what the query receives.
	 */
	private List<Long> toSiteIdList;

	public Paginator<Ticket> ticketList;// 待装车货物信息
	public List<TicketSel> ticketSelList;
	public List<TicketFirstLetter> ticketFirstLetters;

	public QueryWaitLoadListByToSiteId(Handler notifyHandler, long userId, long page, long size, long storeSiteId,
			List<Long> toSiteIdList) {
		super(notifyHandler);
		this.userId = userId;
		this.storeSiteId = storeSiteId;
		this.page = page;
		this.size = size;
		this.toSiteIdList = toSiteIdList;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		TicketService remoteTicket = RemoteInstance.getRemoteServices(TicketService.class);
		// The remote method takes storeSiteId before toSiteIdList and puts page and size last,
		// which is a different order from the constructor's.
		ticketList = remoteTicket.queryWaitLoadListByToSiteId(userId, storeSiteId, toSiteIdList, page, size);
		// A null page gives an empty selection list rather than null, so callers never have to
		// check it for null.
		ticketSelList = ticketList != null ? UIUtil.getSelectBean(ticketList.getRecords()) : new ArrayList<TicketSel>();
        ticketFirstLetters = new ArrayList<TicketFirstLetter>();
        if(ticketList!=null && ticketList.getRecords() !=null){
        	for(Ticket ticket :ticketList.getRecords()){
        		ticketFirstLetters.add(new TicketFirstLetter(ticket));
        	}
        }
	}

}
