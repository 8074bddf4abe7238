package com.branedor.xline.model;

public class Route extends BaseModel {

	private static final long serialVersionUID = -8108005197004936904L;

}
