/*
 * The same two capacity sources as the company contract enum, for drivers: drop-and-hook or
 * open-market capacity. Each has a name matching its identifier and a Chinese label.
 */
package com.branedor.xline.enums.truck;

public enum DriverContractType {
	Swap("Swap","甩挂运力"),
	Society("Society","社会运力");
	
	private String name;
	private String chineseName;
	private DriverContractType(String name, String chineseName) {
		this.name = name;
		this.chineseName = chineseName;
	}
	public String getChineseName() {
		return chineseName;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setChineseName(String chineseName) {
		this.chineseName = chineseName;
	}
}
