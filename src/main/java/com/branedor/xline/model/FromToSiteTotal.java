package com.branedor.xline.model;

public class FromToSiteTotal extends BaseModel {

	private static final long serialVersionUID = 2020485755887960667L;

}
