/*
 * Carries a summary of truck deposit deductions: two totals (deducted amount and order count) plus
 * a list of per-order detail rows. The list starts empty rather than null, so rows can be added
 * without a null check.
 */
package com.branedor.xline.model.tradingStatistics;

import com.branedor.xline.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @类功能说明：货车敬业金扣款（账户充值）list
 */
public class TruckDeductionDepositList extends BaseModel{
    private static final long serialVersionUID = 1581954097048736496L;
    //扣款总额
    private Long totalDepositMoney;
    //扣款订单总数
    private Long totalDeposit;
    //详细
    private List<TruckDeductionDepositListDetail> details = new ArrayList<TruckDeductionDepositListDetail>();

    public Long getTotalDepositMoney() {
        return totalDepositMoney;
    }

    public void setTotalDepositMoney(Long totalDepositMoney) {
        this.totalDepositMoney = totalDepositMoney;
    }

    public Long getTotalDeposit() {
        return totalDeposit;
    }

    public void setTotalDeposit(Long totalDeposit) {
        this.totalDeposit = totalDeposit;
    }

    public List<TruckDeductionDepositListDetail> getDetails() {
        return details;
    }

    /**
     * Stores the caller's list reference itself, with no null check, so later changes to that list
     * show through getDetails.
     */
    public void setDetails(List<TruckDeductionDepositListDetail> details) {
        this.details = details;
    }

}
