/*
 * Declares per-company ticket settings: the create-ticket rule for a DictValueType, and query and
 * save pairs for shipper and consignee requirements, default freight, ticket code, ticket fee,
 * ticket print and the truck loading default sort.
 */
package com.branedor.xline.service;

import com.branedor.xline.enums.DictValueType;
import com.branedor.xline.enums.TicketSort;
import com.branedor.xline.model.config.CreateTicketRule;

public interface ProfileService {

	/**
	 * 查询开票规则
	 */
	public CreateTicketRule queryCreateTicketRule(long companyId, DictValueType type);
	
	public Integer queryRequireShipper(long companyId);
	
	public Integer queryRequireConsignee(long companyId);
	
	/**
	 * Both requirement values are saved in one call even though each is read separately, so a
	 * caller changing one passes both; they are boxed Integers, so null can be passed.
	 */
	public void saveRequireShipperAndConsignee(long companyId, Integer requireShipper, Integer requireConsignee);
	
	public String queryDefaultFreight(long companyId);
	
	public void saveDefaultFreight(long companyId, String defaultFreight);
	
	public Integer queryTicketCode(long companyId);
	
	public void saveTicketCode(long companyId, Integer ticketCode);
	
	public Integer queryTicketFee(long companyId);
	
	public void saveTicketFee(long companyId, Integer ticketFee);
	
	public Integer queryTicketPrint(long companyId);
	
	public void saveTicketPrint(long companyId, Integer ticketPrint);
	
	public String queryTruckLoadingDefaultSort(long companyId);
	
	/**
	 * Saved as a TicketSort enum, but queryTruckLoadingDefaultSort reads it back as a String.
	 */
	public void saveTruckLoadingDefaultSort(long companyId, TicketSort truckLoadingDefaultSort);
}
