package com.branedor.xline.model;

public class DictValue extends BaseModel {

	private static final long serialVersionUID = 3266231705533916947L;

	private String key;

	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
