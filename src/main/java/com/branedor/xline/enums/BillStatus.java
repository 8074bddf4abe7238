package com.branedor.xline.enums;

/**
 * 账单状态
 */
public enum BillStatus {
    /**
     * Two states only, with no state between pending and approved.
     */
    Open,       //待审核
    Close       //已审核

}
