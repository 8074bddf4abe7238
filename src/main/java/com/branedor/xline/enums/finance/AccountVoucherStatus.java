/*
 * Review states of an accounting voucher: not reviewed, reviewed and review cancelled, coded 1 to
 * 3. No setters exist, so the values stay fixed once the class loads.
 */
package com.branedor.xline.enums.finance;

/**
 * 凭证纪录状态
 */
public enum AccountVoucherStatus {
	/**
	 * 未审核
	 */
	NotCheck("NotCheck","未审核",1),
	/**
	 * 已审核
	 */
	Checked("Checked","已审核",2),
	/**
	 * 取消审核
	 */
	CancelCheck("CancelCheck","取消审核",3);
	
	private AccountVoucherStatus(String name,String chineseName, int index) {
		this.name = name;
		this.index = index;
		this.chineseName = chineseName;
	}
	private String name;
	private int index;
	private String chineseName;
	
	public String getChineseName() {
		return chineseName;
	}
	public String getName() {
		return name;
	}
}
