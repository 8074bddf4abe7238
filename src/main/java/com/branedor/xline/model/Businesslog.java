package com.branedor.xline.model;

public class Businesslog extends BaseModel {

	private static final long serialVersionUID = 6214512644427983632L;

}
