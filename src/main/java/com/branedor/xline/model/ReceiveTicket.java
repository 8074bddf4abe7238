/*
 * Groups received tickets into two lists, transfer tickets and shipper tickets. Each list starts
 * empty, so a getter returns null only if a setter was given null.
 */
package com.branedor.xline.model;

import java.util.ArrayList;
import java.util.List;

public class ReceiveTicket extends BaseModel {

	private static final long serialVersionUID = -8053720783805133642L;
	
	private List<ReceiveTicketTransfer> transferTicketList = new ArrayList<ReceiveTicketTransfer>();

	private List<ShipperTicket> shipperTicketList = new ArrayList<ShipperTicket>();

	/**
	 * Returns the live list, so callers can add entries without going through the setter.
	 */
	public List<ReceiveTicketTransfer> getTransferTicketList() {
		return transferTicketList;
	}

	public void setTransferTicketList(List<ReceiveTicketTransfer> transferTicketList) {
		this.transferTicketList = transferTicketList;
	}

	public List<ShipperTicket> getShipperTicketList() {
		return shipperTicketList;
	}

	public void setShipperTicketList(List<ShipperTicket> shipperTicketList) {
		this.shipperTicketList = shipperTicketList;
	}

}
