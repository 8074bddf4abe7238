package com.branedor.xline.model;

public class CommonCondition extends BaseModel {

	private static final long serialVersionUID = -8895709037230523869L;

}
