package com.branedor.xline.model;

public class BillSearch extends BaseModel {

	private static final long serialVersionUID = -2875498617259395833L;

}
