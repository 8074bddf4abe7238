package com.branedor.xline.exception;

/**
 * 接口异常基类: a runtime exception that carries an error code beside its message.
 */
public class ApiException extends RuntimeException {

	private static final long serialVersionUID = -3427893470526781652L;

	/**
	 * 错误代码
	 */
	private String code;

	public ApiException() {
		super();
	}

	public ApiException(String code, String message) {
		super(message);
		this.code = code;
	}

	public ApiException(String message, Throwable cause) {
		super(message, cause);
	}

	public ApiException(Throwable cause) {
		super(cause);
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
