/*
 * Describes one column of a print layout by index, name, width and default width. The index is a
 * primitive long that reads 0 when unset, while both widths are nullable Long values, so readers
 * must allow for null.
 */
package com.branedor.xline.model;

public class PrintCellStyle extends BaseModel {

	private static final long serialVersionUID = -7962272833071453301L;


	/** 列索引 */
	private long columnIndex;
	
	/**
	 * 列名称
	 */
	private String cellName;
	/**
	 * 列宽
	 */
	private Long columnWidth;
	
	/**
	 * No link to columnWidth exists in this class; setting one width never changes the other.
	 */
	private Long defaultWidth;

	public void setDefaultWidth(Long defaultWidth){
		this.defaultWidth = defaultWidth;
	}
	public Long getDefaultWidth(){
		return this.defaultWidth;
	}
	
	public long getColumnIndex() {
		return columnIndex;
	}

	public void setColumnIndex(long columnIndex) {
		this.columnIndex = columnIndex;
	}

	public String getCellName() {
		return cellName;
	}

	public void setCellName(String cellName) {
		this.cellName = cellName;
	}

	public Long getColumnWidth() {
		return columnWidth;
	}

	public void setColumnWidth(Long columnWidth) {
		this.columnWidth = columnWidth;
	}
}
