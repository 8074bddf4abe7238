/*
 * Envelope for publishing a dynamic post that pairs a PublishDynamicBody with a PublishDynamicHead
 * and a sign string. The three-argument constructor fills all the parts at once, while the empty
 * constructor leaves them null.
 */
package com.branedor.xline.model;

public class PublishDynamic extends BaseModel {

	private static final long serialVersionUID = -7217790429385494585L;
	
	private PublishDynamicBody body;
	private PublishDynamicHead head;
	private String sign;

	public PublishDynamic() {}
	public PublishDynamic(PublishDynamicBody body,PublishDynamicHead head,
			String sign) {
		this.body = body;
		this.head = head;
		this.sign = sign;
	}
	public PublishDynamicBody getBody() {
		return body;
	}
	public void setBody(PublishDynamicBody body) {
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
