package com.branedor.xline.model;

public class CompanyAccount extends BaseModel {

	private static final long serialVersionUID = 2977399147892043783L;

}
