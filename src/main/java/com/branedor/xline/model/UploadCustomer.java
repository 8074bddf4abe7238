package com.branedor.xline.model;

public class UploadCustomer extends BaseModel {

	private static final long serialVersionUID = -8126145045661674198L;

}
