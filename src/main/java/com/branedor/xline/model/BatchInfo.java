package com.branedor.xline.model;

public class BatchInfo extends BaseModel {

	private static final long serialVersionUID = -2692686615774214463L;

}
