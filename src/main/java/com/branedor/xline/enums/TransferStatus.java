/*
 * This enum declares no constants, so values() returns an empty array and no instance can exist.
 */
package com.branedor.xline.enums;

/**
 * 配货单运输状态
 *
 */
public enum TransferStatus {

	;

}
