package com.branedor.xline.model;

public class FinancialVoucherSearch extends BaseModel {

	private static final long serialVersionUID = 9194832652511165844L;

}
