/*
 * Serializable wrapper adding expand and select flags to a MyTruck for list display.
 */
package com.drarilin.androidapp.business.vo;

import com.branedor.xline.model.MyTruck;

import java.io.Serializable;

public class MyTruckSel implements Serializable {
	public MyTruck myTruck;
	public boolean isExpand;
	public boolean isSelect;

	public MyTruckSel(MyTruck myTruck) {
		this.myTruck = myTruck;
	}

}
