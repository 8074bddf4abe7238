package com.branedor.xline.model;

public class SupplierCondition extends BaseModel {

	private static final long serialVersionUID = -7968524687600628560L;

}
