package com.branedor.xline.model.config;

import com.branedor.xline.model.BaseModel;

public class CompanyFreightRule extends BaseModel {

	private static final long serialVersionUID = 1895296161070542586L;

}
