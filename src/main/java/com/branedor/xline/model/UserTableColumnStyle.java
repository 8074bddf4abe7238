/*
 * Display settings for one table column: field key, caption, position index, width, and whether it
 * is shown.
 */
package com.branedor.xline.model;

public class UserTableColumnStyle extends BaseModel {

	private static final long serialVersionUID = -1341660906881276213L;

	private Integer aColWidth;

	private String colField;

	private Integer colIndex;

	private String colName;

	private Long id;

	/**
	 * The only field with a default: a new instance starts with needShow true, so a column shows
	 * unless it is set to false or null.
	 */
	private Boolean needShow = true;

	/**
	 * The accessor pair uses AColWidth for the field aColWidth.
	 */
	public Integer getAColWidth() {
		return aColWidth;
	}

	public void setAColWidth(Integer aColWidth) {
		this.aColWidth = aColWidth;
	}

	public String getColField() {
		return colField;
	}

	public void setColField(String colField) {
		this.colField = colField;
	}

	public Integer getColIndex() {
		return colIndex;
	}

	public void setColIndex(Integer colIndex) {
		this.colIndex = colIndex;
	}

	public String getColName() {
		return colName;
	}

	public void setColName(String colName) {
		this.colName = colName;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Boolean getNeedShow() {
		return needShow;
	}

	public void setNeedShow(Boolean needShow) {
		this.needShow = needShow;
	}

}
