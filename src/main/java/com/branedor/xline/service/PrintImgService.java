/*
 * Declares image, spreadsheet and PDF exports for tickets, customer and supplier statements,
 * transfer lists and truck loadings, plus the company's print cell settings. The export methods
 * return one URL string. The generate and genter methods return lists of strings or PdfFile
 * objects. Truck loading output comes in a base form, a form suffixed 2 with identical parameters,
 * and Customerize forms; the loading-plus-handover methods take a loading id with a list of ticket
 * ids. Every method except queryA4TemplateMaxWidth takes companyId first. Print cell settings are
 * queried, updated with a list, or cleared per company.
 */
package com.branedor.xline.service;

import com.branedor.xline.model.ComplexTicketSearch;
import com.branedor.xline.model.PdfFile;
import com.branedor.xline.model.PrintCellStyle;
import com.branedor.xline.model.TicketPrintDetail;
import com.branedor.xline.model.TicketSearch;
import com.branedor.xline.model.TicketSearchByCustomer;
import com.branedor.xline.model.TicketSearchBySupplier;

import java.util.Date;
import java.util.List;

/**
 * 注意此处的公司id不一定是登陆用户的公司id
 */
public interface PrintImgService  {

	/**
	 * 导出客户月结票 客户号，开始时间，结束时间
	 */
	public String  exportCustomerTicketImageUrl(long companyId,TicketSearchByCustomer search);
	
	/**
	 * 生成客户月结票 客户号，开始时间，结束时间
	 */
	public List<String> generateCustomerTicketImageUrl(long companyId,TicketSearchByCustomer search);
	
	/**
	 * 导出客户转货单
	 */
	public String exportTransferListByCustomer(long companyId, Long customerId,
			Date startDate, Date endDate);
	
	/**
	 * 导出我的交接转货单
	 */
	public String exportMyTransferToCustomerTickets(long companyId, long userId,
			Date startDate, Date endDate);

	/**
	 * 导出供应商月结票 供应商，开始时间，结束时间
	 */
	public String exportSupplierTicketXls(long companyId, TicketSearchBySupplier search);
	
	/**
	 * 生成供应商月结票 供应商id，开始时间，结束时间
	 */
	public List<String> generateSupplierTicketImageUrl(long companyId, TicketSearchBySupplier search);
	
	/**
	 * 导出装车单
	 */
	public String exportTruckLoadingXlsUrl(long companyId, long loadingId);
	
	/**
	 * 导出装车单 单表
	 */
	public String exportTruckLoadingXlsUrl2(long companyId, long loadingId);
	/**
	 * 获取装车单和交接单的静态图
	 */
	public List<String> genterTruckLoadingImgUrl(long companyId, long loadingId, List<Long> ticketIds);
	/**
	 * 装车单 单表
	 */
	public List<String> genterTruckLoadingImgUrl2(long companyId, long loadingId, List<Long> ticketIds);
	/**
	 * 获取装车单和交接单的Pdf
	 */
	public List<PdfFile> genterTruckLoadingPdfUrl(long companyId,long loadingId, List<Long> ticketIds);
	/**
	 * 装车单 单表
	 */
	public List<PdfFile> genterTruckLoadingPdfUrl2(long companyId,long loadingId, List<Long> ticketIds);

	
	/**
	 * 获取装车单和交接单的动态图  只打印模版文件到服务器
	 */
	public List<String> genterTruckLoadingWebImgUrl(long companyId, long loadingId, List<Long> ticketIds);
	/**
	 * 装车单 单表
	 */
	public List<String> genterTruckLoadingWebImgUrl2(long companyId, long loadingId, List<Long> ticketIds);
	
	/**
	 * 获取装车单和交接单的Excle   current
	 * @return 包含两个文件 1.装车单  2.交接单 current
	 */
	public List<String> genterTruckLoadingXlsUrl(long companyId, long loadingId, List<Long> ticketIds);

	/**
	 * 获取装车单和交接单的Excle  装车单 单表 pagitation
	 * @return 装车单
	 */
	public List<String> genterTruckLoadingXlsUrl2(long companyId, long loadingId, List<Long> ticketIds);
	/**
	 * 自定义装车单和交接单的Excle
	 * @return 包含两个文件 1.装车单  2.交接单
	 */
	public List<String> genterCustomerizeTruckLoadingXlsUrl(long companyId, long loadingId, List<Long> ticketIds);
	/**
	 * 自定义导出装车单 单表 pagination
	 */
	public String exportCustomerizeTruckLoadingXlsUrl(long companyId, long loadingId);
	/**
	 * 获取自定义装车单和交接单的Pdf
	 */
	public List<PdfFile> genterCustomerizeTruckLoadingPdfUrl(long companyId,long loadingId, List<Long> ticketIds);
	/**
	 * 获取装车单和交接单的自定义标签动态图  只打印模版文件到服务器
	 */
	public List<String> genterCustomerizeTruckLoadingWebImgUrl(long companyId, long loadingId, List<Long> ticketIds);
	/**
	 * 获取装车单和交接单的自定义标签静态图
	 */
	public List<String> genterCustomerizeTruckLoadingImgUrl(long companyId, long loadingId, List<Long> ticketIds);
	
	
	/**
	 * 查找是否有其他公司的交接单，如果有返回true
	 */
	public boolean canPrintOtherCompanyTicket(long companyId, long ticketId);
	/**
	 * Takes the same company id and ticket id as canPrintOtherCompanyTicket, whose boolean says
	 * whether another company's handover record exists for the ticket; this method instead returns
	 * the TicketPrintDetail used to print it.
	 */
	public TicketPrintDetail queryOtherCompanyPrintTicket(long companyId, long ticketId);
	/**
	 * 按运单查询条件生成客户运单图片
	 */
	public List<String> generateCustomerTicketImgUrl(long companyId, TicketSearch search);
	/**
	 * 获取运单报表列表的运单打印编号  current
	 */
	public List<String> exportTicketImgUrlByComplexTicketSearch(long companyId, ComplexTicketSearch search);
	/**
	 * 获取运单报表列表的运单打印编号  current
	 */
	public String exportTicketXlsUrlByComplexTicketSearch(long companyId, ComplexTicketSearch search);
	/**
	 * 查询公司的单据打印设置
	 */
	public List<PrintCellStyle> queryCompanyPrintCellConfig(long companyId);
	/**
	 * 更新公司的单据打印设置
	 */
	public void updateCompanyPrintCellConfig(long companyId, List<PrintCellStyle> list);
	/**
	 * 清除公司的单据打印设置
	 */
	public void clearPrintCellConfig(long companyId);
	/**
	 * 查询单据最大长度
	 */
	public Long queryA4TemplateMaxWidth();
	
}
