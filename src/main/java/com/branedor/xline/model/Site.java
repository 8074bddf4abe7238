package com.branedor.xline.model;

public class Site extends BaseModel {

	private static final long serialVersionUID = 7930452605024043699L;

}
