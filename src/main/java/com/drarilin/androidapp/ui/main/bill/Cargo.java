/*
 * Holds a cargo bill pay type paired with a Long total, using plain accessors with no checks.
 */
package com.drarilin.androidapp.ui.main.bill;

public class Cargo {
    private EnumCargoBillPayType billPayType;
    private Long total;

    public EnumCargoBillPayType getBillPayType() {
        return billPayType;
    }

    public void setBillPayType(EnumCargoBillPayType billPayType) {
        this.billPayType = billPayType;
    }

    public Long getTotal() {
        return total;
    }

    public void setTotal(Long total) {
        this.total = total;
    }
}
