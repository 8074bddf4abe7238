package com.branedor.xline.model.finance;

import com.branedor.xline.model.BaseModel;

public class AccountinfoMode extends BaseModel {

	private static final long serialVersionUID = -3827328708414920107L;

}
