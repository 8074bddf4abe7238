/*
 * Carries the payload of a PostLineAssistant: a type string, a MsgObj and a phone list. The
 * constructor keeps the caller's list object itself, so later changes to that list show here, and
 * the no-argument constructor leaves all three fields null.
 */
package com.branedor.xline.model;

import java.util.List;

public class PostLineAssistantBody extends BaseModel{

	private static final long serialVersionUID = 4622481704617513114L;
	
	private String type;
	private MsgObj msgObj;
	private List<String> phoneList;
	public PostLineAssistantBody(){}
	public PostLineAssistantBody(String type,MsgObj msgObj,List<String> phoneList) {
		this.type = type;
		this.msgObj = msgObj;
		this.phoneList = phoneList;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public MsgObj getMsgObj() {
		return msgObj;
	}
	public void setMsgObj(MsgObj msgObj) {
		this.msgObj = msgObj;
	}
	public List<String> getPhoneList() {
		return phoneList;
	}
	public void setPhoneList(List<String> phoneList) {
		this.phoneList = phoneList;
	}

}
