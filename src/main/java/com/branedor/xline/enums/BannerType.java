/*
 * Two banner placements, startup page and main page top banner, ordinals 0 and 1.
 */
package com.branedor.xline.enums;

/**
 * BANNER类型(0-启动页，1-首页轮播图)
 * 
 */
public enum BannerType {
	StartupPage, MainPageTopBanner
}
