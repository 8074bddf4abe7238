/*
 * Marks verification-code failures; the caller gives both the error code and the message.
 */
package com.branedor.xline.exception;

public class VerifyCodeException extends ApiException {
	private static final long serialVersionUID = -2518755612322301040L;

	public VerifyCodeException(String code, String msg) {
		super(code, msg);
	}
}
