/*
 * Banner state Enabled or Disabled, with ordinal() 0 and 1.
 */
package com.branedor.xline.enums;

/**
 * APP-BANNER状态(1-Enabled,2-Disabled)
 * 
 */
public enum AppBannerStatus {
	Enabled, Disabled
}
