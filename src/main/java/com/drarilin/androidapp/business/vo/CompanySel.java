package com.drarilin.androidapp.business.vo;

import com.branedor.xline.model.Company;

import java.io.Serializable;

/**
 * Wraps a company with expand and select state for list display.
 */
public class CompanySel implements Serializable {
	public Company company;
	public boolean isExpand;
	public boolean isSelect;

	public CompanySel(Company company) {
		this.company = company;
	}
}
