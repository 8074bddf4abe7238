/*
 * Every constructor tags the exception with the fixed code INSURE_EXCEPTION, so callers cannot
 * choose the code. All constructors except the no-argument one also store an extra value string
 * next to the message or cause.
 */
package com.branedor.xline.exception;

/**
 * 保险异常， 业务保险相关异常时抛出此异常
 * 
 */
public class InsureException extends ApiException {
	private static final String CODE = "INSURE_EXCEPTION";

	private static final long serialVersionUID = 9062613780533948583L;
	
	/**
	 * Extra string supplied by the caller. It stays null after the no-argument constructor unless
	 * setValue is called.
	 */
	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public InsureException() {
		super(CODE, "");
	}
	
	public InsureException(String message, Throwable cause, String value) {
		// This super constructor takes no code, so the fixed code has to be set right after it.
		super(message, cause);
		super.setCode(CODE);
		this.value = value;
	}

	public InsureException(String message, String value) {
		super(CODE, message);
		this.value = value;
	}

	public InsureException(Throwable cause, String value) {
		super(cause);
		super.setCode(CODE);
		this.value = value;
	}
}
