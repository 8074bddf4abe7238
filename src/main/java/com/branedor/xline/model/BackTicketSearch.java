package com.branedor.xline.model;

public class BackTicketSearch extends BaseModel {

	private static final long serialVersionUID = 2295453270749360073L;

}
