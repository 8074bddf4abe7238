package com.branedor.xline.model;

public class DictValue extends BaseModel {

	private static final long serialVersionUID = 5038082915686673420L;

}
