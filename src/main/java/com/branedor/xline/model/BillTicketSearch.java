package com.branedor.xline.model;

public class BillTicketSearch extends BaseModel {

	private static final long serialVersionUID = 1799712043623035170L;

}
