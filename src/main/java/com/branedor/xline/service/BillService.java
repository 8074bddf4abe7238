/*
 * Declares bill operations in two groups: per-user calls that take a long userId first, and
 * closed-site, balance and profit calls that take a long siteId first. Searches filter through a
 * CommonCondition and return a PaginatorWithTotal, a Paginator or a plain List. Paged calls take
 * pageNo and pageSize as longs, and single-bill calls pass a Bill model or a bill id.
 */
package com.branedor.xline.service;

import com.branedor.xline.enums.BillProfitType;
import com.branedor.xline.enums.BillType;
import com.branedor.xline.model.Balance;
import com.branedor.xline.model.Bill;
import com.branedor.xline.model.BillProfit;
import com.branedor.xline.model.BillSearch;
import com.branedor.xline.model.BillSubject;
import com.branedor.xline.model.BillWithMyTruck;
import com.branedor.xline.model.CommonCondition;
import com.branedor.xline.model.DateTotal;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.PaginatorWithTotal;
import com.branedor.xline.model.SubjectTotal;

import java.util.List;

public interface BillService {

  /**
   * subjectId is a boxed Long, so it may be null at the type level; the three bill-by-subject
   * searches differ in row type and in whether a relatedUserId is also given.
   */
  PaginatorWithTotal<Bill> searchBillBySubject(long userId, Long subjectId, CommonCondition condition, long pageNo,
      long pageSize);

  PaginatorWithTotal<BillWithMyTruck> searchBillWithMyTruckBySubject(long userId, Long subjectId,
      CommonCondition condition, long pageNo, long pageSize);

  PaginatorWithTotal<BillWithMyTruck> searchBillBySubjectAndRelatedUser(long userId, Long subjectId,
      Long relatedUserId, CommonCondition condition, long pageNo, long pageSize);

  /**
   * Returns SubjectTotal rows for one BillType with no paging arguments.
   */
  PaginatorWithTotal<SubjectTotal> searchBillView(long userId, BillType billType, CommonCondition condition);

  /**
   * Both wait-check lists are unpaged and take a boxed relatedUserId.
   */
  List<BillWithMyTruck> searchWaitCheckExpenditureBillList(long userId, Long relatedUserId);

  List<BillWithMyTruck> searchWaitCheckIncomeBillList(long userId, Long relatedUserId);

  /**
   * saveBill and addBill share the (userId, Bill) signature and both return a long; updateBill and
   * modifyBill share it too but return nothing.
   */
  long saveBill(long userId, Bill bill);

  /**
   * This lookup takes a primitive long bill id, while getBillById takes a boxed Long.
   */
  BillWithMyTruck queryBillWithMyTruckById(long userId, long billId);

  Bill getBillById(long userId, Long billId);

  Paginator<Bill> queryBillList(long userId, BillSearch billSearch, long pageNo, long pageSize);

  void deleteBill(long userId, long billId);

  void updateBill(long userId, Bill bill);

  void modifyBill(long userId, Bill bill);

  List<BillSubject> queryModifiedSubject(long userId);

  long addBill(long userId, Bill bill);

  /**
   * These three match searchBillView and the two BillWithMyTruck searches above, with a siteId in
   * place of the userId.
   */
  PaginatorWithTotal<SubjectTotal> searchCloseSiteBillView(long siteId, BillType billType, CommonCondition condition);

  PaginatorWithTotal<BillWithMyTruck> searchCloseSiteBillWithMyTruckBySubject(long siteId, Long subjectId,
      CommonCondition condition, long pageNo, long pageSize);

  PaginatorWithTotal<BillWithMyTruck> searchCloseSiteBillBySubjectAndRelatedUser(long siteId, Long subjectId,
      Long relatedUserId, CommonCondition condition, long pageNo, long pageSize);


  /**
   * Returns one Balance for a site and condition, with no paging.
   */
  Balance countBalance(long siteId, CommonCondition condition);

  /**
   * The daily, monthly, yearly and close-site daily counts share one signature: a BillProfitType,
   * a condition and paging, returning DateTotal pages.
   */
  Paginator<DateTotal> countProfitMonthly(long siteId, BillProfitType uposProfitType, CommonCondition condition, long pageNo, long pageSize);


  Paginator<DateTotal> countProfitYearly(long siteId, BillProfitType uposProfitType, CommonCondition condition, long pageNo, long pageSize);

  /**
   * Gross and retained profit each return a single BillProfit for a site and condition.
   */
  BillProfit countGrossProfit(long siteId, CommonCondition condition);

  BillProfit countRetainedProfit(long siteId, CommonCondition condition);

  Paginator<DateTotal> countProfitDaily(long siteId, BillProfitType uposProfitType, CommonCondition condition, long pageNo, long pageSize);


  Paginator<DateTotal> countCloseSiteProfitDaily(long siteId, BillProfitType uposProfitType, CommonCondition condition, long pageNo, long pageSize);
}
