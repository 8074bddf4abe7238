/*
 * Holds one key and value pair of strings plus the name of its dictionary type, all set and read
 * through plain accessors.
 */
package com.branedor.xline.model;

public class DictValue extends BaseModel {

	private static final long serialVersionUID = 3266231705533916947L;

	/**
	 * Keys are not checked for uniqueness here.
	 */
	private String key;

	private String value;

	// 字典类型名（DictValueType 的名称，如 RechargeStep）
	private String dictTypeName;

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

	public String getDictTypeName() {
		return dictTypeName;
	}

	public void setDictTypeName(String dictTypeName) {
		this.dictTypeName = dictTypeName;
	}

}
