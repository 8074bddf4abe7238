/*
 * Surcharge kinds for freight rules, each with a lowerCamel key, a Chinese label and an index from
 * 1 to 8. The key differs from the identifier, so Rebate.getName() is "rebate" while name() is
 * "Rebate".
 */
package com.branedor.xline.enums.finance;

public enum CompanyFreightRuleType {
  ReceiveCargoCharge("receiveCargoCharge","接货费",1),
	Rebate("rebate","回扣费",2),
	InsuranceFee("insuranceFee","保价费",3),
	ExpediteFee("expediteFee","加急费",4),
	WarehousingFee("warehousingFee","进仓费",5),
	StevedoringFee("stevedoringFee","装卸费",6),
	UpstairsFee("upstairsFee","上楼费",7),
	PackingFee("packingFee","包装费",8);
	private String name;
	private int index;
	private String chineseName;
	private CompanyFreightRuleType(String name,String chineseName, int index) {
		this.name = name;
		this.index = index;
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
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setChineseName(String chineseName) {
		this.chineseName = chineseName;
	}
}
