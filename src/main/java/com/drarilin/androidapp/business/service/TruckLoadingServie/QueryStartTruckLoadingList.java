/*
 * Fetches one page of TruckLoading records for a user, site and date range from the remote
 * TruckLoadingService, then wraps each record in a TruckLoadingSel.
 */
package com.drarilin.androidapp.business.service.TruckLoadingServie;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.drarilin.androidapp.business.vo.TruckLoadingSel;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.TruckLoading;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TruckLoadingService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QueryStartTruckLoadingList extends InterfaceBase {
	
	/**
	 * Rebuilt from result on every run, one TruckLoadingSel per record in the same order, so index
	 * i here matches index i of result.getRecords().
	 */
	public List<TruckLoadingSel> truckLoadingSel;

	private long userId;

	/**
	 * Public, so it can be read back, or changed between construction and a run to request another
	 * page.
	 */
	public long page;

	private long size;
	
	private Date startDate;
	
	private Date endDate;

	public Paginator<TruckLoading> result;
	
	private Long siteId;

	/**
	 * Constructor order is userId, siteId, startDate, endDate, page, size, the same as the service
	 * call; siteId is a boxed Long and may be null.
	 */
	public QueryStartTruckLoadingList(Handler notifyHandler, long userId,
			Long siteId, Date startDate, Date endDate, long page,  long size) {
		super(notifyHandler);
		this.userId = userId;
		this.page = page;
		this.size = size;
		this.startDate = startDate;
		this.endDate = endDate;
		this.siteId = siteId;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		TruckLoadingService truckLoadingServie=RemoteInstance.getRemoteServices(TruckLoadingService.class);
		result = truckLoadingServie.queryStartTruckLoadingList(userId, siteId,
				startDate, endDate, page, size);
		truckLoadingSel = new ArrayList<TruckLoadingSel>();
		// The loop reads getRecords() directly; for example a page of 3 records yields 3
		// TruckLoadingSel entries.
		for (TruckLoading truckLoading : result.getRecords()){
			truckLoadingSel.add(new TruckLoadingSel(truckLoading));
		}
	}
}
