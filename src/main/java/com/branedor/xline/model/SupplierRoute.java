package com.branedor.xline.model;

public class SupplierRoute extends BaseModel {

	private static final long serialVersionUID = -488095294903182776L;

}
