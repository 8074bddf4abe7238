package com.branedor.xline.enums;

/**
 * 回单状态 0 未寄回 1 已寄回 2 已领取
 * (已过期)
 */
@Deprecated
public enum BackTicketStatus {
    /**
     * The 0, 1, 2 in the header match ordinal(), so the order of these constants must not change.
     */
    NotMailed, Mailed,Received
}
