/*
 * Describes a transport: start and arrival times, the Site where loading happened, the User who
 * loaded and the MyTruck used.
 */
package com.branedor.xline.model;

import java.util.Date;

public class TicketTransport extends BaseModel {

	private static final long serialVersionUID = -3074797929880788407L;

	/**
	 * No order between startTime and arriveTime is enforced, and either may be null.
	 */
	private Date arriveTime;

	private Site loadSite;

	private User loadingUser;

	private MyTruck myTruck;

	private Date startTime;

	public Date getArriveTime() {
		return arriveTime;
	}

	public void setArriveTime(Date arriveTime) {
		this.arriveTime = arriveTime;
	}

	public Site getLoadSite() {
		return loadSite;
	}

	public void setLoadSite(Site loadSite) {
		this.loadSite = loadSite;
	}

	public User getLoadingUser() {
		return loadingUser;
	}

	public void setLoadingUser(User loadingUser) {
		this.loadingUser = loadingUser;
	}

	public MyTruck getMyTruck() {
		return myTruck;
	}

	public void setMyTruck(MyTruck myTruck) {
		this.myTruck = myTruck;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

}
