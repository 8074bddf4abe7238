/*
 * Grantable modules, cargo and capacity trading. getName returns the Chinese label, not the
 * constant name.
 */
package com.branedor.xline.enums;

public enum GrantModuleType {
	CarGo("货源模块"),Truck("运力交易");
	
	private String name;

	private GrantModuleType(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
}
