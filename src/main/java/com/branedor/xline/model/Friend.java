package com.branedor.xline.model;

public class Friend extends BaseModel {

	private static final long serialVersionUID = 1847085638035643714L;

}
