package com.branedor.xline.enums;

/**
 * 字典表类型枚举(1-邀请短信模板)
 * 
 */
public enum DictValueType {
	/**
	 * The header lists only 1-InviteTemplate, but six constants follow. ordinal() starts at 0.
	 */
	InviteTemplate, //邀请模板
	CargoInfoComplainType,//货源信息投诉
	TradeCategory,//货源信息行业分类
	RechargeStep,//充值赠送按钮字典值
	CompanyFreightRuleType,//物流公司运费规则字典
	UserFreightRuleType,//用户运费规则字典

	
}
