/*
 * A thin subclass that only forwards a caller-chosen code and message to ApiException.
 */
package com.branedor.xline.exception;

/**
 * 票务异常， 业务码中涉及票务异常时抛出此异常
 */
public class TicketException extends ApiException {
	private static final long serialVersionUID = -2494517027616394414L;

	public TicketException(String code, String msg) {
		super(code, msg);
	}

}
