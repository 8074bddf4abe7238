/*
 * Holds one printer-type key, normally one of the constants, with a checked flag for the selection
 * list.
 */
package com.drarilin.androidapp.business.vo;

public class PrintType {
	public static final String EPSON = "epson";
	public static final String IMAGES = "images";
	public static final String PRINT_FU_SHI_TONG = "fushitong";
	public static final String PRINT_FU_SHI_TONG_NEW = "fushitong_new";
	public static final String PRINT_OLD = "old";
	public static final String PRINT_YIN_MEI = "yinmei";

	/**
	 * The empty default is replaced by the constructor argument, which may itself be null.
	 */
	public String type = "";
	public boolean checked = false;

	public PrintType(String type) {
		this.type = type;
	}
}
