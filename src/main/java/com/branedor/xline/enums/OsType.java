/*
 * Client operating systems Android, Ios and Pc, ordinals 0 to 2.
 */
package com.branedor.xline.enums;

/**
 * 系统类型(1-Android，2-Ios, 3-PC)
 * 
 */
public enum OsType {
	Android, Ios, Pc
}
