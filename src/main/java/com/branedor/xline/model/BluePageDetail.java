package com.branedor.xline.model;

public class BluePageDetail extends BaseModel {

	private static final long serialVersionUID = -4267375180748931642L;

}
