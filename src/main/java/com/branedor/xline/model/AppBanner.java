package com.branedor.xline.model;

public class AppBanner extends BaseModel {

	private static final long serialVersionUID = -8862949933684978565L;

}
