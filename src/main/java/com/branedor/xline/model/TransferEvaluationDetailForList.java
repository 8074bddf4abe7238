package com.branedor.xline.model;

public class TransferEvaluationDetailForList extends BaseModel {

	private static final long serialVersionUID = 907559969930188841L;

}
