/*
 * Declares the account operations: recharges, account and history lookups, withdrawals, bank
 * accounts, bound cards, pay-password steps, real-name records and payment-order creation. Every
 * method takes the acting user's id as a primitive long first argument, so no caller can pass null
 * for it. Paged lookups take pageNo and pageSize as longs and return a Paginator or a
 * PaginatorWithSum. Recharge and withdrawal amounts are passed as long values rather than
 * decimals.
 */
package com.branedor.xline.service;

import com.branedor.xline.enums.PayType;
import com.branedor.xline.model.Account;
import com.branedor.xline.model.AccountCondition;
import com.branedor.xline.model.AccountHistory;
import com.branedor.xline.model.AccountHistoryStatistics;
import com.branedor.xline.model.AccountHistoryStatisticsTotal;
import com.branedor.xline.model.BankAccount;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.PaginatorWithSum;
import com.branedor.xline.model.SiteUserAccount;
import com.branedor.xline.model.WithdrawStatus;
import com.branedor.xline.model.pay.AccountModel;
import com.branedor.xline.model.pay.BindcardInfo;
import com.branedor.xline.model.pay.CreateaPP;
import com.branedor.xline.model.pay.HylAliPay;
import com.branedor.xline.model.pay.HylWeixin;
import com.branedor.xline.model.pay.RealnameApply;
import com.branedor.xline.model.pay.RealnameInfo;
import com.branedor.xline.model.pay.Withdrawcash;

import java.util.Date;
import java.util.List;

public interface AccountService {

    /**
     * recharge and rechargeStep share one signature with a PayType and return a long, while
     * rechargeStep4H5 takes a recAccountId in place of the PayType.
     */
    long recharge(long userId, long siteId, long amount, PayType payType);

    long rechargeStep(long userId, long siteId, long amount, PayType payType);
    
    long rechargeStep4H5(long userId, long siteId, long amount,long recAccountId);
    
    
    /**
     * queryAccount returns an AccountModel and queryByUserId returns an Account, both from the
     * user id alone.
     */
    AccountModel queryAccount(long userId);

    Account queryByUserId(long userId);

    @Deprecated
    Paginator<AccountHistory> queryHistory(long userId, long pageNo, long pageSize);
    
    Paginator<AccountHistory> queryHistoryByCondition(long userId,AccountCondition condition, long pageNo,
        long pageSize);
    
    /**
     * Returns a PaginatorWithSum that pairs a page of AccountHistoryStatistics rows with one
     * AccountHistoryStatisticsTotal, for the same arguments as queryHistoryByCondition.
     */
    PaginatorWithSum<AccountHistoryStatistics,AccountHistoryStatisticsTotal> queryHistoryStatisticsByCondition(long userId,AccountCondition condition, long pageNo,
        long pageSize);
    
    void setReceiveAccount(long userId, long siteId, long id1);

    void rechargeCash(long userId, long siteId, long amount, long customeAccountId);

    Paginator<AccountHistory> searchHistoryByCondition(long userId,AccountCondition param, long pageNo, long pageSize);

    /**
     * Unlike the other recharge methods, it names two users, userId and rechargeUserId, plus a
     * site id, and returns a SiteUserAccount instead of a long.
     */
    SiteUserAccount rechargeSite(long userId,long rechargeUserId,long amount, long siteId, PayType payType);

    /**
     * The amount is a boxed Long here and in applySiteWithdraw, so null is legal at the type
     * level; the pay password travels as a plain String next to the BankAccount.
     */
    void applyWithdraw(long userId,Long amount, BankAccount bankAccount, String payPassword);

    void applySiteWithdraw(long userId,long siteId,Long amount,BankAccount bankAccount, String payPassword);
    List<String> queryBankList(long userId);

    void saveBankAccount(long userId, BankAccount bankAccount);



    void deleteBankAccount(long userId, Long bankAccountId);

    List<BankAccount>  queryBankAccountByUserId(long userId);

    /**
     * Filters by a from and to Date pair and returns pages of WithdrawStatus rows.
     */
    Paginator<WithdrawStatus> selectTicketByUserId(long userId, Date from,Date to, long pageNo, long pageSize);

    Boolean hasPayPassword(long userId);

    /**
     * Returns a String, unlike the Boolean-returning pay-password methods around it.
     */
    String validatePayPassword(long userId, String payPassword);

    Boolean getSmsCode(long userId);

    /**
     * modifyPayPassword, verifyPayPassword, modifyPayPasswordByTicket and setPayPassword each take
     * a code String besides the user id, while getSmsCode takes only the user id.
     */
    Boolean modifyPayPassword(long userId, String oldPayPassword, String newPayPassword, String code);

    Boolean verifyPayPassword(long userId, String code);

    Boolean modifyPayPasswordByTicket(long userId, String code, String oldPassword);

    Boolean setPayPassword(long userId, String payPassword, String code);

    Boolean isSetPayPassword(long userId);
    
    List<BindcardInfo> queryBindcardList(long userId);
    
    String bindcard(long userId, BindcardInfo bindcardInfo);
    
    /**
     * Takes an orderId and an smsCode String but no BindcardInfo, and returns nothing.
     */
    void bindcardOk(long userId,String orderId, String smsCode);
    
    Boolean unbindcard(long userId,String bindcardId);
    
    String createApp(long userId, CreateaPP crtapp);
    
    /**
     * wehylChatPay and hylaliPay take the same arguments, totalFee and orderId as Strings plus a
     * long amount, and differ only in returning HylWeixin or HylAliPay.
     */
    HylWeixin wehylChatPay(long userId,String totalFee,String orderId,long amount);
    
    HylAliPay hylaliPay(long userId,String totalFee,String orderId,long amount);
    
    void realnameapply(long userId,RealnameApply apply);
    
    RealnameInfo realnameinfo(long userId);
    
    /**
     * Takes the pay password as a String next to a Withdrawcash model and returns a String, where
     * applyWithdraw returns void.
     */
    String withdrawcash(long userId, Withdrawcash draw, String payPassword);
}
