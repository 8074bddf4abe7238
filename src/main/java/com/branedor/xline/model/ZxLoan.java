/*
 * Wraps a single message string over BaseModel.
 */
package com.branedor.xline.model;

public class ZxLoan extends BaseModel {

	private static final long serialVersionUID = 1903612346409421053L;

	private String msg;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
