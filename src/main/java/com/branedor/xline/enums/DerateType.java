package com.branedor.xline.enums;

/**
 * 减免类型
 */
public enum DerateType {
	FeeDerate,	//运费减免
	GoodsDerate,	//货款减免
	GoodsCancel	//货款取消
}
