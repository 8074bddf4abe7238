/*
 * Four constructors attach the fixed code INVALID_PARAM. The two-string constructor instead passes
 * the caller's code through.
 */
package com.branedor.xline.exception;

/**
 * 参数无效异常， 参数不合法时抛出此异常
 * 
 */
public class InvalidParamException extends ApiException {

	private static final String CODE = "INVALID_PARAM";

	private static final long serialVersionUID = 1049088378903588047L;

	public InvalidParamException() {
		super(CODE, "");
	}

	public InvalidParamException(String message, Throwable cause) {
		// The message-and-cause super constructor takes no code, so INVALID_PARAM is set
		// afterwards.
		super(message, cause);
		super.setCode(CODE);
	}

	public InvalidParamException(String message) {
		super(CODE, message);
	}

	public InvalidParamException(Throwable cause) {
		super(cause);
		super.setCode(CODE);
	}
	
	/**
	 * The first argument here is the code and the second is the message, unlike the one-string
	 * form, which takes only a message.
	 */
	public InvalidParamException(String code,String msg){
		super(code,msg);
	}
}
