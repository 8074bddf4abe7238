/*
 * Generic result of one request: a success flag, a state code, a message, a request number and
 * typed data, all public fields with accessors.
 */
package com.branedor.lib.network.citydistribution;

/**
 * 同城配送接口的返回：success为true时data是该接口的数据；state为服务端状态码
 * （-999表示token失效，100表示本机无网络）；message为提示文字；action为请求编号。
 */
public class ResponseResult<E> {
	public boolean success;
	public int state;
	public String message;
	/**
	 * Has no accessor; it is read and written only through the public field.
	 */
	public int action;
	public E data;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public E getData() {
		return data;
	}

	public void setData(E data) {
		this.data = data;
	}

	@Override
	public String toString() {
		// Prints data through its own toString, and null fields print as null.
		return "ResponseResult{success=" + success + ", state=" + state + ", message='" + message + "', action="
				+ action + ", data=" + data + "}";
	}
}
