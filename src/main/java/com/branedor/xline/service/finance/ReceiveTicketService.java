/*
 * Declares collection tickets for orders, with PaymentTicketModel as the one carrier type. The
 * getters return a model for a list of order ids per charge kind (order pay, monthly, return
 * ticket, pick-up, payment and receipt for goods, transfer charge) or for one order. The void
 * methods accept a model back along with the user id.
 */
package com.branedor.xline.service.finance;

import com.branedor.xline.model.finance.PaymentTicketModel;

import java.util.List;

public interface ReceiveTicketService {
	
	PaymentTicketModel getPaymentTicketModelByOrderPay(long userId, List<Long> orderIds);

	PaymentTicketModel getPaymentTicketModelByMonthlyPay(long userId, List<Long> orderIds);
	
	PaymentTicketModel getPaymentTicketModelByReturnTicketPay(long userId, List<Long> orderIds);

	PaymentTicketModel getPaymentTicketModelByPickUpPay(long userId, List<Long> orderIds);
	
	PaymentTicketModel getPaymentTicketModelByPaymentForGoods(long userId, List<Long> orderIds);
	PaymentTicketModel getPaymentTicketModelByReceiveForGoods(long userId, List<Long> orderIds);

	PaymentTicketModel getPaymentTicketModelByReceiveTransferCharge(long userId, List<Long> orderIds);

	
	PaymentTicketModel getPaymentTicketModelBySingleTransfer(long userId,Long orderId);
	
	/**
	 * Unlike getPaymentTicketModelBySingleTransfer, it takes a ticket number string besides the
	 * order id.
	 */
	PaymentTicketModel getPaymentTicketModelBySingleTicket(long userId, Long orderId, String ticketNo);
	
	void receiveTicketFreightByOrderPay(long userId, PaymentTicketModel paymentTicketModel);

	void receiveTicketFreightByMonthlyPay(long userId, PaymentTicketModel paymentTicketModel);
	
	void receiveTicketFreightByReturnTicketPay(long userId, PaymentTicketModel paymentTicketModel);

	void receiveTicketFreightByPickUpPay(long userId, PaymentTicketModel paymentTicketModel);

	/**
	 * Has exactly the same signature as receiveFreightBySingleTransfer.
	 */
	void bathreceiveFreightBySingleTransfer(long userId, PaymentTicketModel paymentTicketModel);
	
	void paymentDeliveryChargeTicket(long userId, PaymentTicketModel paymentTicketModel);

	void receiveFreightBySingleTicket(long userId, PaymentTicketModel paymentTicketModel);
	
	void receiveFreightBySingleTransfer(long userId, PaymentTicketModel paymentTicketModel);
	
}
