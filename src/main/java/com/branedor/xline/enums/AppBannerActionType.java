/*
 * Two banner actions: ordinal() is 0 for linkToURL and 1 for linkToView.
 */
package com.branedor.xline.enums;

/**
 * APP-BANNER动作类型(1-linkToURL,2-linkToView)
 * 
 */
public enum AppBannerActionType {
	linkToURL, linkToView
}
