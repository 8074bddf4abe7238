/*
 * Marks failures in the BackTicket area; the caller gives both the error code and the message.
 */
package com.branedor.xline.exception;

public class BackTicketException extends ApiException {
	
	private static final long serialVersionUID = 5422116511068067973L;

	public BackTicketException(String code, String msg) {
		super(code, msg);
	}

}
