/*
 * Four states of a cargo listing: posting, deleted, traded, expired (ordinals 0 to 3).
 */
package com.branedor.xline.enums;

/**
 * 货源信息状态
 */
public enum CargoInfoStatus {
    Posting,
    Deleted,
    Traded,
    Expired;
}
