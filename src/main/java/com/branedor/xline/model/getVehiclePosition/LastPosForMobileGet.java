/*
 * Holds a last-position reply as a status string and a list of per-vehicle detail records, with no
 * checks on either.
 */
package com.branedor.xline.model.getVehiclePosition;

import com.branedor.xline.model.BaseModel;

import java.util.List;

public class LastPosForMobileGet extends BaseModel {

	private static final long serialVersionUID = 2419900969917547382L;
	 /**
	  * The setter keeps the caller's list itself and the getter returns that same list, so edits
	  * made through either are shared.
	  */
	 private List<LastPosForMobileGetDetail> queryBeanList;
	 private String status;
	public List<LastPosForMobileGetDetail> getQueryBeanList() {
		return queryBeanList;
	}
	public void setQueryBeanList(List<LastPosForMobileGetDetail> queryBeanList) {
		this.queryBeanList = queryBeanList;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

}
