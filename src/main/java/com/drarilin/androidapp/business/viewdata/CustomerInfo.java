/*
 * Holds customer statistics together with a flag for whether its row is expanded.
 */
package com.drarilin.androidapp.business.viewdata;

import com.branedor.xline.model.CustomerTotal;

public class CustomerInfo {

	public boolean isExpane;

	/** 客户统计数据 */
	public CustomerTotal customData;

}
