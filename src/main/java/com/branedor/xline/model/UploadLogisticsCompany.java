package com.branedor.xline.model;

public class UploadLogisticsCompany extends BaseModel {

	private static final long serialVersionUID = 3390670334113281716L;

}
