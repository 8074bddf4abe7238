/*
 * The constructors default the code to SYSTEMEXCEPTION. The two-string form is the exception: it
 * takes the code first and the message second.
 */
package com.branedor.xline.exception;

/**
 * 系统异常，系统或未知异常时抛出此异常
 * 
 */
public class SystemException extends ApiException {

	private static final long serialVersionUID = 1228395275482469006L;

	public SystemException(String message, Throwable e) {
		super(message, e);
		// The message-and-cause super constructor takes no code, so the default is applied
		// afterwards.
		super.setCode("SYSTEMEXCEPTION");
	}

	public SystemException(String message) {
		super("SYSTEMEXCEPTION", message);
	}
	
	public SystemException(String code,String message) {
		super(code,message);
	}

}
