/*
 * Combines a company name string with a Route; either may be null, and no rule links the two.
 */
package com.branedor.xline.model;

public class BluePageCondition extends BaseModel {

	private static final long serialVersionUID = 698666757264116746L;

	private String companyName;

	private Route route;

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public Route getRoute() {
		return route;
	}

	public void setRoute(Route route) {
		this.route = route;
	}

}
