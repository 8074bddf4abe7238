/*
 * Wraps an outgoing message as a body, a head and a sign string, reusing PublishDynamicHead for
 * the head. The full constructor stores the three parts as given, while the empty constructor
 * leaves them null for setters or mapping to fill.
 */
package com.branedor.xline.model;

public class PostLineAssistant extends BaseModel {

	private static final long serialVersionUID = -8967354007702670490L;
	
	private PostLineAssistantBody body;
	private PublishDynamicHead head;
	private String sign;

	public PostLineAssistant() {}
	public PostLineAssistant(PostLineAssistantBody body,PublishDynamicHead head,
			String sign) {
		this.body = body;
		this.head = head;
		this.sign = sign;
	}
	public PostLineAssistantBody getBody() {
		return body;
	}
	public void setBody(PostLineAssistantBody body) {
		this.body = body;
	}
	public PublishDynamicHead getHead() {
		return head;
	}
	public void setHead(PublishDynamicHead head) {
		this.head = head;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
}
