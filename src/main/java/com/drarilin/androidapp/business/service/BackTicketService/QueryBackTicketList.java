/*
 * Fetches one page of back tickets for a user and site, filtered by status. It keeps the raw page
 * in result and wraps each record in a TicketSel for display in ticketSel. The handler reads both
 * after notification.
 */
package com.drarilin.androidapp.business.service.BackTicketService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.drarilin.androidapp.business.vo.TicketSel;
import com.branedor.xline.enums.QueryTicketStatus;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.BackTicketService;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询回单列表
 * @package com.drarilin.androidapp.business.service.BackTicketService
 * @fileName QueryBackTicketList.java
 */
public class QueryBackTicketList extends InterfaceBase {

	private long userId;
	private long siteId;
	
	public QueryTicketStatus status;
	
	private long page;
	private long size;
	
	/**对象化之后*/
	public List<TicketSel> ticketSel;

	public Paginator<Ticket> result;
	
	
	public QueryBackTicketList(Handler notifyHandler,long userId,long siteId,QueryTicketStatus status,long page,long size){
		super(notifyHandler);
		this.userId = userId;
		this.siteId = siteId;
		this.status = status;
		this.page = page;
		this.size = size;
	}
	
	@Override
	protected void ExecuteTask() throws Exception {

		BackTicketService backTicketService = RemoteInstance.getRemoteServices(BackTicketService.class);
		//查询回单列表
		result = backTicketService.queryBackTicketList( userId, siteId, status, page, size);
		// A fresh list on each run means repeated runs do not add to old entries; if the page has
		// null records the list stays empty rather than null.
		ticketSel = new ArrayList<TicketSel>();
		// A null page from the service throws here, and run() reports it as a failure.
		if(result.getRecords()!=null){
			for(Ticket t : result.getRecords()){
				ticketSel.add(new TicketSel(t));
			}
		}
	}
}
