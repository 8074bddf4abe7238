/*
 * Records one field name with its text before and after an edit; all three are free-form strings,
 * so any other kind of value reaches here already turned into text.
 */
package com.branedor.xline.model;

public class Businesslog extends BaseModel {

	private static final long serialVersionUID = -342204309142734472L;

	private String afterEdit;

	private String beforeEdit;

	private String fieldName;

	public String getAfterEdit() {
		return afterEdit;
	}

	public void setAfterEdit(String afterEdit) {
		this.afterEdit = afterEdit;
	}

	public String getBeforeEdit() {
		return beforeEdit;
	}

	public void setBeforeEdit(String beforeEdit) {
		this.beforeEdit = beforeEdit;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

}
