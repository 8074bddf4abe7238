/*
 * Bundles a list of Managermsgbox entries with an Integer displayType and a pageClass string as a
 * mutable bean.
 */
package com.branedor.xline.model;

import java.util.List;

public class ManagermsgboxInfo extends BaseModel {

	private static final long serialVersionUID = -4206951067891410261L;

	/**
	 * An Integer whose codes are not defined here. It is null when unset, and unboxing null throws
	 * NullPointerException.
	 */
	private Integer displayType;

	private List<Managermsgbox> managermsgboxList;

	private String pageClass;

	public Integer getDisplayType() {
		return displayType;
	}

	public void setDisplayType(Integer displayType) {
		this.displayType = displayType;
	}

	public List<Managermsgbox> getManagermsgboxList() {
		return managermsgboxList;
	}

	public void setManagermsgboxList(List<Managermsgbox> managermsgboxList) {
		this.managermsgboxList = managermsgboxList;
	}

	public String getPageClass() {
		return pageClass;
	}

	public void setPageClass(String pageClass) {
		this.pageClass = pageClass;
	}

}
