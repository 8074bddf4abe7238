/*
 * Records one closing bill: its date, its income and expenditure totals, and a final balance that
 * falls back to a computed value.
 */
package com.branedor.xline.model;

import java.util.Date;

public class CloseBill extends BaseModel {

    private static final long serialVersionUID = 8341390625189002494L;

    // 结账单结账日期
    private Date billTime;
    // 收入金额
    private Long incomeAmount = 0l;
    // 支出金额
    private Long expenditureAmount = 0l;
    // 结账单结账日最终余额
    private Long balanceAmount;

    public Date getBillTime() {
        return billTime;
    }

    public void setBillTime(Date billTime) {
        this.billTime = billTime;
    }

    public Long getIncomeAmount() {
        return incomeAmount;
    }

    public void setIncomeAmount(Long incomeAmount) {
        this.incomeAmount = incomeAmount;
    }

    public Long getExpenditureAmount() {
        return expenditureAmount;
    }

    public void setExpenditureAmount(Long expenditureAmount) {
        this.expenditureAmount = expenditureAmount;
    }

    /**
     * Returns the stored balance when one was set, and otherwise income minus expenditure, so
     * income 500 and expenditure 200 with no balance set give 300. Both amounts start at zero, but
     * if either is set to null while no balance is set, the subtraction unboxes null and throws.
     */
    public Long getBalanceAmount() {
        if (balanceAmount == null) {
            return incomeAmount - expenditureAmount;
        } else {
            return balanceAmount;
        }
    }

    public void setBalanceAmount(Long balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

}
