/*
 * Wraps a list of PayCargoInfo entries for batch use. The list is stored and returned as the same
 * reference, not copied.
 */
package com.branedor.xline.model;

import java.util.List;

/**
 * 批量发票用类
 * 
 */
public class BatchCargoInfo extends BaseModel {

	private static final long serialVersionUID = 2456742259442600557L;

	/**
	 * Package-private, so classes in this package can reach it without the getter.
	 */
	List<PayCargoInfo> cargoInfoList;

	public List<PayCargoInfo> getCargoInfoList() {
		return cargoInfoList;
	}

	public void setCargoInfoList(List<PayCargoInfo> cargoInfoList) {
		this.cargoInfoList = cargoInfoList;
	}
}
