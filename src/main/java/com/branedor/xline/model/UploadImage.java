package com.branedor.xline.model;

public class UploadImage extends BaseModel {

	private static final long serialVersionUID = -4517937138294690756L;

}
