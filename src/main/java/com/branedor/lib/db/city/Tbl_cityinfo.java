/*
 * Row of the city table, read by reflection, so each field name must match a column name.
 */
package com.branedor.lib.db.city;

import java.io.Serializable;

public final class Tbl_cityinfo implements Serializable {

	public String code;
	public String areaCode;
	public String levelId;
	public String upCode;
	public String name;
	public String fullCode; // 各级编号，用'|'隔开
	public String fullName; // 各级名称，用'|'隔开
	public String CodeLevel1; // 省
	public String CodeLevel2; // 市

}
