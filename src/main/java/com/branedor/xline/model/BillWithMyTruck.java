/*
 * Bundles a Bill, a MyTruck, a Site and a User into one object; the four references are set
 * separately and share no checks, so any of them may be null.
 */
package com.branedor.xline.model;

public class BillWithMyTruck extends BaseModel {

	private static final long serialVersionUID = -2974674210212256582L;

	private Bill bill;

	private MyTruck myTruck;

	private Site site;

	private User user;

	public Bill getBill() {
		return bill;
	}

	public void setBill(Bill bill) {
		this.bill = bill;
	}

	public MyTruck getMyTruck() {
		return myTruck;
	}

	public void setMyTruck(MyTruck myTruck) {
		this.myTruck = myTruck;
	}

	public Site getSite() {
		return site;
	}

	public void setSite(Site site) {
		this.site = site;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

}
