/*
 * Fetches one page of tickets on a truck loading from the remote TruckLoadingService, then builds
 * two views of that page: a TicketSel per ticket and a TicketFirstLetter per ticket. Both lists
 * are built in the same record order and are left empty, not null, when the paginator or its
 * records are null.
 */
package com.drarilin.androidapp.business.service.TruckLoadingServie;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.drarilin.androidapp.business.vo.TicketFirstLetter;
import com.drarilin.androidapp.business.vo.TicketSel;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TruckLoadingService;

import java.util.ArrayList;
import java.util.List;

public class QueryTicketListByTruckLoadingId extends InterfaceBase {

	private long userId;

	private Long truckLoadingId;

	private long page;

	private long size;

	public Paginator<Ticket> ticketList;
	/**
	 * Parallel to ticketFirstLetters: for a page of 3 tickets both hold 3 entries, index i in each
	 * coming from the same Ticket.
	 */
	public ArrayList<TicketSel> ticketSelList ;
	public List<TicketFirstLetter> ticketFirstLetters ;

	public QueryTicketListByTruckLoadingId(Handler notifyHandler, long userId, Long truckLoadingId, long page, long size) {
		super(notifyHandler);
		this.userId = userId;
		this.truckLoadingId = truckLoadingId;
		this.page = page;
		this.size = size;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		TruckLoadingService truckLoadingServie=RemoteInstance.getRemoteServices(TruckLoadingService.class);
		// The third service argument is passed as null on every run.
		ticketList = truckLoadingServie.queryTicketListByTruckLoadingId(userId, truckLoadingId, null, page, size);
		ticketSelList = new ArrayList<TicketSel>();
		// This check keeps the list empty instead of throwing when the service returns no
		// paginator or no records; the same check repeats for the second list.
		if (ticketList != null && ticketList.getRecords() != null) {
			for (Ticket ticket : ticketList.getRecords()){
				ticketSelList.add(new TicketSel(ticket));
			}
		}
		ticketFirstLetters = new ArrayList<TicketFirstLetter>();
		if (ticketList != null && ticketList.getRecords() != null) {
			for (Ticket ticket : ticketList.getRecords()){
				ticketFirstLetters.add(new TicketFirstLetter(ticket));
			}
		}
	}

}
