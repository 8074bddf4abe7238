/*
 * Pairs a MyTruck with its list of Route entries, both set and read through plain accessors.
 */
package com.branedor.xline.model;

import java.util.List;

public class MyTruckDetail extends BaseModel {

	private static final long serialVersionUID = -3123249609984848444L;

	private MyTruck myTruck;

	/**
	 * Not initialised, so callers must handle null rather than an empty list.
	 */
	private List<Route> routeList;

	public MyTruck getMyTruck() {
		return myTruck;
	}

	public void setMyTruck(MyTruck myTruck) {
		this.myTruck = myTruck;
	}

	public List<Route> getRouteList() {
		return routeList;
	}

	public void setRouteList(List<Route> routeList) {
		this.routeList = routeList;
	}

}
