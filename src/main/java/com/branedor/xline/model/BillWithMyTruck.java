package com.branedor.xline.model;

public class BillWithMyTruck extends BaseModel {

	private static final long serialVersionUID = 2658208781654184957L;

}
