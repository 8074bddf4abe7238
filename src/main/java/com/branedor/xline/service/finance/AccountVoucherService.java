/*
 * Declares voucher operations: a paged listing with an AccountVoucherStatistics summary, export,
 * audit and reverse audit of batches of ids, per-voucher reads and summary edits, and cancellation
 * calls keyed by charge ticket ids. Note-style vouchers are listed, deleted, inserted and updated
 * through their own methods. Every method takes the acting user id first.
 */
package com.branedor.xline.service.finance;

import com.branedor.xline.model.PaginatorWithSum;
import com.branedor.xline.model.finance.AccountVoucher;
import com.branedor.xline.model.finance.AccountVoucherDetail;
import com.branedor.xline.model.finance.AccountVoucherNote;
import com.branedor.xline.model.finance.AccountVoucherQueryCondition;
import com.branedor.xline.model.finance.AccountVoucherStatistics;
import com.branedor.xline.model.finance.Accountsubject;

import java.util.List;

public interface AccountVoucherService {
	
	/**
	 * 以下处理的都是已经记账了的凭证
	 * @return
	 */
	PaginatorWithSum<AccountVoucher, AccountVoucherStatistics> queryAccountVoucherList(long userId, AccountVoucherQueryCondition condition, long pageNo, long pageSize);
	/**
	 * Takes the same condition type as the paged list but no page number or size, and returns a
	 * String rather than rows.
	 */
	String exportAccountVoucherList(long userId, AccountVoucherQueryCondition condition) ;
	/**
	 * Both this and auditAccountVoucher take a list of voucher ids, so several vouchers are
	 * handled in one call.
	 */
	void backAuditAccountVoucher(long userId, List<Long> ids);
	void auditAccountVoucher(long userId, List<Long> ids);
	List<Accountsubject> queryAccountsubjectByBillType(Long userId,String billType);
	AccountVoucher queryAccountVoucherById(long userId, long id);
	List<AccountVoucherDetail> queryAccountVoucherDetailById(long userId, long id);
	void updateSummaryById(long userId, long id, String summary);
	
	
	//收款记账接口方法
	void cancelReceive(long userId, Long freightChargeTicketId);
	void cancelPayment(long userId, Long paymentdeliveryChargeTicketId);
	
	/**
	 * Shares its result shape, condition type and paging arguments with queryAccountVoucherList.
	 */
	PaginatorWithSum<AccountVoucher, AccountVoucherStatistics> queryAccountVoucherWriteANoteList(long userId,
			AccountVoucherQueryCondition condition, long pageNo, long pageSize);
	void deleteAccountVoucher(Long userId, Long id);
	void insertAccountVoucherNote(long userId, AccountVoucherNote accountVoucher); 
	void updateAccountVoucherNote(long userId, AccountVoucherNote accountVoucher); 
}
