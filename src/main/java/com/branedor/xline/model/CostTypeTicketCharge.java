/*
 * Pairs a CostType enum value with a TicketCharge, so a charge travels together with the kind of
 * cost it belongs to. Both fields start null.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.CostType;

public class CostTypeTicketCharge extends BaseModel {
	private static final long serialVersionUID = 7880281734696697438L;
	private CostType costType;
	private TicketCharge ticketCharge;

	public CostType getCostType() {
		return costType;
	}

	public void setCostType(CostType costType) {
		this.costType = costType;
	}

	public TicketCharge getTicketCharge() {
		return ticketCharge;
	}

	public void setTicketCharge(TicketCharge ticketCharge) {
		this.ticketCharge = ticketCharge;
	}

}
