package com.branedor.xline.model;

public class SysModule extends BaseModel {

	private static final long serialVersionUID = -5018296273106805125L;

}
