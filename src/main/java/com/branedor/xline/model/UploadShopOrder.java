package com.branedor.xline.model;

public class UploadShopOrder extends BaseModel {

	private static final long serialVersionUID = 4669653166515854780L;

}
