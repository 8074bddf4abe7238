package com.branedor.xline.model;

public class WhoInviteMe extends BaseModel {

	private static final long serialVersionUID = -1223412652342592254L;

}
