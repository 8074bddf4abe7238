package com.branedor.xline.model;

public class SysRight extends BaseModel {

	private static final long serialVersionUID = -7216856347161082508L;

}
