package com.branedor.xline.model;

public class CompanyAccountHistory extends BaseModel {

	private static final long serialVersionUID = -1410342357916465174L;

}
