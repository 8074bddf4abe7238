/*
 * Pairs a ticket's detail with the transfer made from it, so both travel together.
 */
package com.branedor.xline.model;

public class TransferTicket extends BaseModel{
    private static final long serialVersionUID = 4742000675084119764L;
    
    private TicketDetail ticketDetal;  //改单(原订单)
    
    /**
     * The transfer side is a full TicketTransfer, which itself carries ticketId and ticket.
     */
    private TicketTransfer ticketTransfer;   //转单(新订单)

    public TicketDetail getTicketDetal() {
        return ticketDetal;
    }

    public void setTicketDetal(TicketDetail ticketDetal) {
        this.ticketDetal = ticketDetal;
    }

    public TicketTransfer getTicketTransfer() {
        return ticketTransfer;
    }

    public void setTicketTransfer(TicketTransfer ticketTransfer) {
        this.ticketTransfer = ticketTransfer;
    }
    
}
