/*
 * Marks ticket transfer failures; the caller gives both the error code and the message.
 */
package com.branedor.xline.exception;

public class TicketTransferException extends ApiException {
	private static final long serialVersionUID = -2494517027616394414L;

	public TicketTransferException(String code, String msg) {
		super(code, msg);
	}

}
