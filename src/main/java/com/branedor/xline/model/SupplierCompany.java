package com.branedor.xline.model;

public class SupplierCompany extends BaseModel {

	private static final long serialVersionUID = -3792437156846582694L;

}
