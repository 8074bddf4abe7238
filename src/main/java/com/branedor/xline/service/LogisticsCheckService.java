package com.branedor.xline.service;

import com.branedor.xline.model.CommonCondition;
import com.branedor.xline.model.LogisticsCheckSearch;
import com.branedor.xline.model.LogisticsCheckTotal;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.PayCargoInfo;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.finance.PaymentTicketModel;

import java.util.Date;
import java.util.List;

/**
 * Reconciliation and cargo payment operations; search parameters are declared final and are not
 * reassigned by implementations.
 */
public interface LogisticsCheckService {
	
	/** 物流公司对帐 */
	public LogisticsCheckTotal checkCustomerFreight(long userId,
			Long siteId, CommonCondition commonCondition);
	
	/** 物流公司对帐 */
	public LogisticsCheckTotal checkSupplierFreight(long userId,
			Long siteId, CommonCondition commonCondition);
	
	/** 货款管理 */
	public Paginator<Ticket> queryPayForCargoList(long userId,final LogisticsCheckSearch search, long pageNo, long pageSize);

	/** 支付货款合计 */
	public LogisticsCheckTotal querySitePayForCargo(long userId, final LogisticsCheckSearch search);
	
	/** （打印）导出货款 */
	public List<String> searchForPrintCargo(long userId,final LogisticsCheckSearch search ) ;
	
	/** （导出）导出货款 */
	public String searchForExportCargo(long userId,final LogisticsCheckSearch search );

	/**
	 * 标记正常已收货款,已收货款
	 * 用于运单退货，运单作废的标记
	 * @param userId
	 * @param list
	 */
	public void modifyBatchReceiveCargo(long userId, List<PayCargoInfo> list);
	
	/** 站点确认付款 */
	public void modifyBatchPayCargo(long userId, List<PayCargoInfo> list);

	/**
	 * 老板查询货款
	 * @param userId
	 * @param siteId
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public LogisticsCheckTotal checkCustomerPayForCargoByBoss(long userId,
			Long siteId, Date startTime, Date endTime);
	
	/**  返货款，目的地付款 */
	public LogisticsCheckTotal checkCustomerPayForCargo(long userId,
			Long siteId, CommonCondition condition);
	
	/**  根据物流公司id返回返回货款，目的地付款 */
	public LogisticsCheckTotal checkPayForCargoBySupplier(long userId, Long logisticsCompanyId,
			CommonCondition commonCondition);
	
	/**
	 * 对帐付款 / 付款对帐
	 * 根据物流公司id返回返回货款，目的地付款
	 * 
	 * @param userId
	 * @param siteId
	 * @param condition
	 * @return
	 */
	public LogisticsCheckTotal checkSitePayForCargo(long userId,
			Long siteId, CommonCondition condition);
	
	/**
	 * 游客/零担散货 一键收款
	 * @param userId
	 * @param ticketModel
	 */
	public void oneCollection(long userId, PaymentTicketModel ticketModel);
	
	/**
	 * 对帐付款  一键收款
	 * @param userId
	 * @param ticketModel
	 */
	public void batchCollection(long userId, PaymentTicketModel ticketModel);
	
	/**
	 * 对帐付款 一键付款
	 * @param userId
	 * @param ticketModel
	 */
	public void batchPayCargo(long userId, PaymentTicketModel ticketModel);
	

}
