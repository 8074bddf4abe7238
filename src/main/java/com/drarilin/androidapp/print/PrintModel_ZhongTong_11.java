/*
 * Uses the GongChuang matrix layout unchanged except for how the printed total is computed.
 */
package com.drarilin.androidapp.print;

import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.TicketDetail;

public class PrintModel_ZhongTong_11 extends GongChuangMatrixPrintModel {

	public PrintModel_ZhongTong_11(TicketDetail ticketDetail) {

		super(ticketDetail);
	}

	/**
	 * Example: pick-up pay with freight 800 and payment for cargo 5000 gives 5800; any other
	 * payment type gives 5000.
	 */
	@Override
	protected Long getTotal() {
		// 提付时合计含运费，否则只计货款
		Long total = 0L;
		if (getPaymentType() == PaymentType.PickUpPay ) {
			total = getFreight() + getPaymentFroCargo();
		} else {
			total = getPaymentFroCargo();
		}
		return total ;
	}
}
