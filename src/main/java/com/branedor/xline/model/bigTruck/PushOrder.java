/*
 * Bundles the head, body and sign string of one pushed order into one object. It is built either
 * with the no-argument constructor plus setters, or with the single constructor that takes all
 * three.
 */
package com.branedor.xline.model.bigTruck;

import com.branedor.xline.model.BaseModel;

public class PushOrder extends BaseModel{

	private static final long serialVersionUID = -2199988554143630478L;

	private PushOrderBody body;
	
	private PushOrderHead head;
	
	private String sign;

	public PushOrder(){
		
	}
	
	/**
	 * Parameters come body first, then head, then sign, which is not the field order the getters
	 * suggest; any of them may be null.
	 */
	public PushOrder(PushOrderBody body, PushOrderHead head, String sign) {
		this.body = body;
		this.head = head;
		this.sign = sign;
	}

	public PushOrderHead getHead() {
		return head;
	}

	public void setHead(PushOrderHead head) {
		this.head = head;
	}

	public PushOrderBody getBody() {
		return body;
	}

	public void setBody(PushOrderBody body) {
		this.body = body;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
