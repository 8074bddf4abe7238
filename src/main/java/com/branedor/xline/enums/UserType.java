package com.branedor.xline.enums;

/**
 * No explicit codes; stored ordinals shift if constants are reordered or inserted before the end.
 */
public enum UserType {
	/** 专线公司   **/
	Company,
	/** 货主 **/
	OwnerOfCargo,
	/** 员工 **/
	Employee,
	/**大司机**/
	BigDriver,
	/**场地账号**/
	SiteAccount;
}
