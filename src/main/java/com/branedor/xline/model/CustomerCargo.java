package com.branedor.xline.model;

public class CustomerCargo extends BaseModel {

	private static final long serialVersionUID = 2693181608759086663L;

}
