package com.branedor.xline.model;

public class LogisticsCheckSearch extends BaseModel {

	private static final long serialVersionUID = -6616408715001439937L;

}
