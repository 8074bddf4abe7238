package com.branedor.xline.model;

public class SiteUserAccount extends BaseModel {

	private static final long serialVersionUID = -8981355390876223762L;

}
