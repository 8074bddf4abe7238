/*
 * Serializable wrapper adding expand and select flags to a TruckLoading for list display.
 */
package com.drarilin.androidapp.business.vo;

import com.branedor.xline.model.TruckLoading;

import java.io.Serializable;

public class TruckLoadingSel implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after the class changes.
	 */
	private static final long serialVersionUID = 1L;
	public TruckLoading truckLoading;
	public boolean isExpand;
	public boolean isSelect;
	public TruckLoadingSel(TruckLoading truckLoading) {
		super();
		this.truckLoading = truckLoading;
	}

}
