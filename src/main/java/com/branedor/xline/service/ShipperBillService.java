/*
 * Declares two shipper bill queries keyed by company id and a CommonCondition. One returns a paged
 * subject view with totals, and the other returns a single LogisticsCheckTotal.
 */
package com.branedor.xline.service;

import com.branedor.xline.model.CommonCondition;
import com.branedor.xline.model.LogisticsCheckTotal;
import com.branedor.xline.model.PaginatorWithTotal;
import com.branedor.xline.model.SubjectTotal;

public interface ShipperBillService {
	
	/**
	 * 只查询有信息的科目和总应收应付及代收代付(基于分录)
	 */
	public PaginatorWithTotal<SubjectTotal> searchBillView(long companyId, CommonCondition commonCondition);
	
	/**
	 * 对账付给物流公司（基于分录）
	 */
	public LogisticsCheckTotal checkPayForCargo(long companyId, CommonCondition commonCondition);
	
	
}
