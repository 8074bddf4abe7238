/*
 * Serializable wrapper adding expand and select flags to a ShipperTicket for list display.
 */
package com.drarilin.androidapp.business.vo;

import com.branedor.xline.model.ShipperTicket;

import java.io.Serializable;

public class ShipperTicketSel implements Serializable {
	public ShipperTicket shipperTicket;
	public boolean isExpand;
	public boolean isSelect;
	public ShipperTicketSel(ShipperTicket shipperTicket) {
		super();
		this.shipperTicket = shipperTicket;
	}

	
}
