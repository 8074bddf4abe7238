/*
 * Stores three Long amounts for a company account: a current balance, a previous balance and an
 * act amount.
 */
package com.branedor.xline.model;

public class CompanyAccountBalance extends BaseModel {

    private static final long serialVersionUID = 1889653752974700371L;

    /**
     * The three values are independent; none is computed from the others, and each stays null
     * until set.
     */
    private Long currentBalance;
    private Long previousBalance;
    private Long actAmount;

    public Long getCurrentBalance() {
        return currentBalance;
    }

    public void setCurrentBalance(Long currentBalance) {
        this.currentBalance = currentBalance;
    }

    public Long getPreviousBalance() {
        return previousBalance;
    }

    public void setPreviousBalance(Long previousBalance) {
        this.previousBalance = previousBalance;
    }

    public Long getActAmount() {
        return actAmount;
    }

    public void setActAmount(Long actAmount) {
        this.actAmount = actAmount;
    }

}
