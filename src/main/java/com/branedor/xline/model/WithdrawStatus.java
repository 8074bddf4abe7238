package com.branedor.xline.model;

public class WithdrawStatus extends BaseModel {

	private static final long serialVersionUID = -3670046999627911284L;

}
