package com.branedor.xline.enums;

/**
 * 审核状态 0 待审核 1 已审核 2 审核未通过
 */
public enum ApprovalStatus {
    /**
     * Declaration order gives ordinal() 0, 1 and 2, matching the header numbers. Reordering
     * changes any stored ordinal.
     */
    Pending, Approved, ApprovalFailures
}
