/*
 * Extends Route with display names for its start and end cities, for the rows of
 * ChoiceLineAdapter.
 */
package com.drarilin.androidapp.ui.login;

import com.branedor.xline.model.Route;

/**
 * 线路及其起止城市名称，用于选择线路列表（ChoiceLineAdapter）
 */
public class RouteWrap extends Route {

	/**
	 * A fixed serialVersionUID keeps serialized instances compatible when the class changes.
	 */
	private static final long serialVersionUID = -2795260467812340657L;

	private String fromAddress;

	private String toAddress;

	public String getFromAddress() {
		return fromAddress;
	}

	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

	public String getToAddress() {
		return toAddress;
	}

	public void setToAddress(String toAddress) {
		this.toAddress = toAddress;
	}
}
