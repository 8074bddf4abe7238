/*
 * Pairs a field code with a display name; both are strings, and neither setter checks its value.
 */
package com.branedor.xline.model.config;

import com.branedor.xline.model.BaseModel;

public class CompanyFreightRule extends BaseModel {

	private static final long serialVersionUID = -2502553535361430384L;

	private String fieldCode;

	private String fieldName;

	public String getFieldCode() {
		return fieldCode;
	}

	public void setFieldCode(String fieldCode) {
		this.fieldCode = fieldCode;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

}
