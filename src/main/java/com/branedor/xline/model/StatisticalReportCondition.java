package com.branedor.xline.model;

public class StatisticalReportCondition extends BaseModel {

	private static final long serialVersionUID = 4854348284002026923L;

}
