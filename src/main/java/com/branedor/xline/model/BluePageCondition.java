package com.branedor.xline.model;

public class BluePageCondition extends BaseModel {

	private static final long serialVersionUID = 7354632474229869765L;

}
