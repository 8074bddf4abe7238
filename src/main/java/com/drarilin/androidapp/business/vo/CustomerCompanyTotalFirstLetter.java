/*
 * Pairs a CustomerTotal with a selection flag and a firstLetter that the constructor leaves null
 * for the caller to fill.
 */
package com.drarilin.androidapp.business.vo;

import com.branedor.xline.model.CustomerTotal;

public class CustomerCompanyTotalFirstLetter {
	public String firstLetter;
	public CustomerTotal customerCompanyTotal;
	public boolean isSelect;
	public CustomerCompanyTotalFirstLetter(CustomerTotal customerCompanyTotal) {
		this.customerCompanyTotal = customerCompanyTotal;
	}
}
