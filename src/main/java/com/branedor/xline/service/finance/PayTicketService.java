/*
 * Declares payment tickets of two kinds, advance and transfer charge, each with a path for a list
 * of order ids and a path for a single order. The get methods return the same PaymentTicketModel
 * type that the pay methods accept.
 */
package com.branedor.xline.service.finance;

import com.branedor.xline.model.finance.PaymentTicketModel;

import java.util.List;

public interface PayTicketService {

	
	PaymentTicketModel getPaymentTicketModelByAdvance(long userId, List<Long> orderIds);
	
	PaymentTicketModel getPaymentTicketModelByTransferCharge(long userId, List<Long> orderIds);

	PaymentTicketModel getPaymentTicketModelSingleTransferCharge(long userId,Long orderId);
	
	PaymentTicketModel getPaymentTicketModelSingleAdvance(long userId,Long orderId);
	
	void payTicketAdvance(long userId, PaymentTicketModel paymentTicketModel);
	
	void payTicketTransferCharge(long userId, PaymentTicketModel paymentTicketModel);
	
	void paySingleTransferCharge(long userId, PaymentTicketModel paymentTicketModel);
	
	void paySingleAdvance(long userId, PaymentTicketModel paymentTicketModel);
}
