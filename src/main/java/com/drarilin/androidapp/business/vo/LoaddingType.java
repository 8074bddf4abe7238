/*
 * Holds one loading-template key, normally one of the three constants, with a checked flag for the
 * list of choices.
 */
package com.drarilin.androidapp.business.vo;

public class LoaddingType {
	public static final String LOADDING_TYPE_CUSTOM = "loadding_type_custom";
	public static final String LOADDING_TYPE_NEW = "loadding_type_new";
	public static final String lOADDING_TYPE_OLD = "loadding_type_old";
	public String loaddingType;
	public boolean checked;

	public LoaddingType(String orderType) {
		this.loaddingType = orderType;
	}
}
