/*
 * Actions taken on a truck requirement, each with an English name matching its identifier, a
 * Chinese label and a numeric code. Codes run 1 to 3 and then 6 to 14, so they do not follow
 * ordinal(): CompanyCancelLoad is the fourth constant yet carries 6.
 */
package com.branedor.xline.enums;

public enum TruckRequireActionType{
	Submit("Submit", "提交", 1), // 提交
	Undo("Undo", "撤销", 2), // 撤销
	Accept("Accept", "接单", 3), // 接单
	CompanyCancelLoad("CompanyCancelLoad", "专线取消", 6), // 专线取消
	DriverCancelLoad("DriverCancelLoad", "司机取消", 7), // 司机取消
	ArrivalFrom("ArrivalFrom", "到达装货地", 8), // 到达装货地
	Start("Start", "发车", 9), // 发车
	ArrivalTo("ArrivalTo", "到达卸货地", 10), // 到达卸货地
	ConfirmReceipt("ConfirmReceipt", "确认收货", 11), // 确认收货
	Dispatch("Dispatch", "指派司机", 12), // 指派司机
	Valuation("Valuation", "评价", 13), // 评价
	PaymentSystem("PaymentSystem", "支付成功", 14); // 支付成功

	private String name;
	private int index;
	private String chineseName;
	/**
	 * Takes name, label and code in that order, unlike the field order.
	 */
	private TruckRequireActionType(String name, String chineseName, int index) {
		this.name = name;
		this.index = index;
		this.chineseName = chineseName;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getChineseName() {
		return chineseName;
	}
	public void setChineseName(String chineseName) {
		this.chineseName = chineseName;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
}
