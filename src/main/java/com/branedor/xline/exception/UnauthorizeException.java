/*
 * Only the single-message constructor applies the UNAUTHORIZE code, and the two-string form uses
 * the caller's code. The no-argument, cause and message-with-cause constructors set no code.
 */
package com.branedor.xline.exception;

/**
 * 无授权异常， 当前操作无权操作时抛出此异常
 * 
 */
public class UnauthorizeException extends ApiException {
	private static final String CODE = "UNAUTHORIZE";

	private static final long serialVersionUID = 6858965568708707978L;

	public UnauthorizeException() {
		
	}
	
	public UnauthorizeException(String message, Throwable cause) {
		super(message, cause);
	}

	public UnauthorizeException(String message) {
		super(CODE, message);
	}

	public UnauthorizeException(Throwable cause) {
		super(cause);
	}
	
	/**
	 * The first argument is the code and the second the message, unlike the one-string form.
	 */
	public UnauthorizeException(String code,String msg){
		super(code,msg);
	}

}
