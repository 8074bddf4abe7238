/*
 * Declares online payment of a ticket's TicketSubject: preparing a payment, marking one successful
 * by its cash-flow id alone, and looking up the receiving account.
 */
package com.branedor.xline.service;

import com.branedor.xline.model.ReciverAccount;
import com.branedor.xline.model.TicketSubject;

public interface TicketOnlinePayService {

    public Long prepareOnlinePay(long companyId, long ticketId, long index, TicketSubject ticketSubject);

    public void paySuccess(long onlineTradeCashFlowId);

    ReciverAccount queryReciverAccount(long companyId, long ticketId, long tenPayActivityId, TicketSubject ticketSubject);

}
