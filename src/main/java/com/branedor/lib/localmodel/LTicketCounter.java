/*
 * Holds four counts for the user's to-do work, named accept, cargoInfo, check and sign. All four
 * are loaded in one CounterService call that converts the remote TicketCounter into this class.
 */
package com.branedor.lib.localmodel;

import com.branedor.lib.rpc.ModelConverter;
import com.branedor.lib.rpc.RpcField;
import com.branedor.lib.rpc.RpcModelOperation;
import com.branedor.lib.rpc.RpcOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.TicketCounter;
import com.branedor.xline.service.CounterService;

import java.io.Serializable;

public final class LTicketCounter implements Serializable {
	@RpcField(name = "accept")
	public long accept;
	
	@RpcField(name = "cargoInfo")
	public long cargoInfo;
	
	@RpcField(name = "check")
	public long check;
	
	@RpcField(name = "sign")
	public long sign;
	
	private static ModelConverter<LTicketCounter, TicketCounter> converter = new ModelConverter<LTicketCounter, TicketCounter>(
			LTicketCounter.class, TicketCounter.class);
	
	/**
	 * The caller passes userId here, unlike the other models, which read it from UserCache.
	 */
	public static RpcOperation<LTicketCounter> count(long userId, UICallBack<LTicketCounter> callback) {
		
		return new RpcModelOperation<LTicketCounter>(converter).setService(CounterService.class)
				.setMethod("queryToDo").setParams(userId).setCallback(callback);
	}
}
