package com.branedor.xline.model;

public class UploadSupplier extends BaseModel {

	private static final long serialVersionUID = 2888080745149438990L;

}
