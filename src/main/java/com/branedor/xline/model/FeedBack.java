package com.branedor.xline.model;

public class FeedBack extends BaseModel {

	private static final long serialVersionUID = -7700136296438385861L;

}
