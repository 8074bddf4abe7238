/*
 * Carries a single free-text content field over BaseModel, with no validation in its setter.
 */
package com.branedor.xline.model;

public class TicketMemo extends BaseModel {

	private static final long serialVersionUID = -4309374861435250242L;

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
