package com.branedor.xline.service;

import com.branedor.xline.enums.CostType;
import com.branedor.xline.model.Bill;
import com.branedor.xline.model.Borrow;
import com.branedor.xline.model.CheckedBorrowCondition;
import com.branedor.xline.model.CheckedTicket;
import com.branedor.xline.model.CheckedTicketCondition;
import com.branedor.xline.model.MoneyCheckedCondition;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.PersonalTicketMoneyTotal;
import com.branedor.xline.model.Ticket;

import java.util.Date;
import java.util.List;

/**
 * Write-off of personal borrows and tickets; the condition-based queries sit alongside deprecated
 * date-range ones.
 */
public interface PersonalMoneyCheckService {

	/**
	 * 查询我的借款
	 * 
	 * @param borrowerId
	 *            - 可选，指定借款人
	 * @param lenderId
	 *            - 可选，指定贷款人
	 * @return
	 */
	List<Borrow> queryWaitCheckBorrowList(long companyId, Long borrowerId, Long lenderId);

	/**
	 * 查询历史借款
	 * 
	 * @param userId
	 * @param lenderId
	 *            - 可选，指定贷款人
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	@Deprecated
	List<Borrow> queryHistoryBorrowList(long companyId, long userId, Long lenderId, Date startDate, Date endDate);

	/**
	 * 查询历史借款
	 * 
	 * @param condition
	 *            - 借款查询条件
	 * @param pageNum
	 * @param pageSize
	 * @return
	 */
	Paginator<Borrow> queryHistoryBorrowListByCondition(long companyId, CheckedBorrowCondition condition, long pageNum,
			long pageSize);

	/**
	 * 增加一个借贷记录.
	 * 
	 * @param userId
	 *            - 对应借、贷款本人
	 * @param lenderId
	 *            - 贷款人
	 * @return
	 */
	long addBorrow(long companyId, long userId, long lenderId);

	/**
	 * 核销所有的个人借贷记录.
	 * 
	 * @param userId
	 *            - 对应借、贷款本人
	 */
	void writeOffAll(long companyId, long userId);

	/**
	 * 查询待核销的线▪线支出票
	 * 
	 * @param userId
	 *            - 填票人
	 * @param costType
	 *            - 指定costType
	 * @return
	 */
	Paginator<Ticket> queryWaitCheckTicketListByCostType(long companyId, long userId, CostType costType, long pageNum,
			long pageSize);

	/**
	 * 查询历史已核销的线▪线支出票
	 * 
	 * @param companyId
	 * @param userId
	 * @param costType
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	@Deprecated
	Paginator<Ticket> queryHistoryCheckTicketListByCostType(long companyId, long userId, CostType costType,
			Date startDate, Date endDate, long pageNum, long pageSize);

	/**
	 * 查询个人票款总额
	 * 
	 * @param companyId
	 * @param userId
	 *            - 填票人
	 * @return
	 */
	PersonalTicketMoneyTotal queryTotalByUserId(long companyId, long userId);

	/**
	 * 查询个人已核销票款总额
	 * 
	 * @param companyId
	 * @param userId
	 *            - 填票人
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	@Deprecated
	PersonalTicketMoneyTotal queryHistoryTotalByUserId(long companyId, long userId, Date startDate, Date endDate);

	/**
	 * 查询个人已核销票款总额
	 * 
	 * @param companyId
	 * @param condition
	 *            核销查询条件
	 * @return
	 */
	PersonalTicketMoneyTotal queryHistoryTotalByCondition(long companyId, MoneyCheckedCondition condition);

	/**
	 * 根据核销条件查询核销记录
	 * 
	 * @param companyId
	 *            公司id
	 * @param condition
	 *            核销条件
	 * @param pageNum
	 *            分页页码
	 * @param pageSize
	 *            分页页面大小
	 * @return 核销记录列表
	 */
	public Paginator<CheckedTicket> queryHistoryCheckTicketListByCondition(long companyId,
			CheckedTicketCondition condition, long pageNum, long pageSize);

	/**
	 * Pages write-off bills on the expenditure side; the income-side query below takes the same
	 * condition type.
	 */
	public Paginator<Bill> queryHistoryCheckExpenditureBillList(long companyId, MoneyCheckedCondition condition,
			long pageNum, long pageSize);

	/**
	 * Counterpart of the expenditure query above for the income side, with the same condition and
	 * paging arguments.
	 */
	public Paginator<Bill> queryHistoryCheckIncomeBillList(long companyId, MoneyCheckedCondition condition,
			long pageNum, long pageSize);

}
