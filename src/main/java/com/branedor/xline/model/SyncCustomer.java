/*
 * Bundles four lists of customer data, namely info, addresses, cargo and trades, into one object
 * through plain accessors.
 */
package com.branedor.xline.model;

import java.util.List;

public class SyncCustomer extends BaseModel {

	private static final long serialVersionUID = 3630682429260245946L;
	/**
	 * None of these lists is initialized, so each getter returns null until its setter runs;
	 * callers must check before iterating.
	 */
	private List<CustomerInfo> customerInfoList;
	/**
	 * The accessors are named getAddresseList and setAddresseList, matching this field.
	 */
	private List<CustomerAddress> addresseList;
	private List<CustomerCargo> cargoList;
	private List<CustomerTrade> tradeList;

	public List<CustomerInfo> getCustomerInfoList() {
		return customerInfoList;
	}

	public void setCustomerInfoList(List<CustomerInfo> customerInfoList) {
		this.customerInfoList = customerInfoList;
	}

	public List<CustomerAddress> getAddresseList() {
		return addresseList;
	}

	public void setAddresseList(List<CustomerAddress> addresseList) {
		this.addresseList = addresseList;
	}

	public List<CustomerCargo> getCargoList() {
		return cargoList;
	}

	public void setCargoList(List<CustomerCargo> cargoList) {
		this.cargoList = cargoList;
	}

	public List<CustomerTrade> getTradeList() {
		return tradeList;
	}

	public void setTradeList(List<CustomerTrade> tradeList) {
		this.tradeList = tradeList;
	}

}
