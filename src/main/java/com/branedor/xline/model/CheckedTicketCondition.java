package com.branedor.xline.model;

public class CheckedTicketCondition extends BaseModel {

	private static final long serialVersionUID = 1126592497108606782L;

}
