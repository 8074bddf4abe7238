package com.drarilin.androidapp.business.userinfo;

import com.google.gson.annotations.Expose;

/**
 * 货运
 */
public class DestedOrderInfo {

	/** 发货人 **/
	@Expose
	public String sendName;
	/** 发货网点id **/
	@Expose
	public String sendPointId;
	/** 订单ID **/
	@Expose
	public String orderId;
	/** 发货时间 **/
	@Expose
	public String sendTime;
	/** 订单生成时间 **/
	@Expose
	public String orderTime;
	/** 收货人 **/
	@Expose
	public String consigneName;
	/** 收货人电话 **/
	@Expose
	public String consignePhone;
	/** 收货网点网点id **/
	@Expose
	public String consignePointId;
	/** 线路起始区域 **/
	@Expose
	public String beginAreaCode;
	/** 线路结束区域 **/
	@Expose
	public String endAreaCode;
	/** 物品1 名称 **/
	@Expose
	public String name1;
	/** 物品1 包装 **/
	@Expose
	public String pack1;
	/** 物品1 数量 **/
	@Expose
	public String num1;
	/** 物品1 体积 **/
	@Expose
	public String volume1;
	/** 物品1 重量 **/
	@Expose
	public String weight1;
	/** 物品1 金额 **/
	@Expose
	public String amount1;
	/** 物品2 名称 **/
	@Expose
	public String name2;
	/** 物品2 包装 **/
	@Expose
	public String pack2;
	/** 物品2 数量 **/
	@Expose
	public String num2;
	/** 物品2 体积 **/
	@Expose
	public String volume2;
	/** 物品2 重量 **/
	@Expose
	public String weight2;
	/** 物品2 金额 **/
	@Expose
	public String amount2;
	/** 物品3 名称 **/
	@Expose
	public String name3;
	/** 物品3 包装 **/
	@Expose
	public String pack3;
	/** 物品3 数量 **/
	@Expose
	public String num3;
	/** 物品3 体积 **/
	@Expose
	public String volume3;
	/** 物品3 重量 **/
	@Expose
	public String weight3;
	/** 物品3 金额 **/
	@Expose
	public String amount3;
	/** 支付方式 **/
	@Expose
	public String paymentType;
	/** 上送方式 **/
	@Expose
	public String takeType;
	/** 运费 **/
	@Expose
	public String freightAmount;
	/** 保价费用 **/
	@Expose
	public String insureAmount;
	/** 中转费用 **/
	@Expose
	public String transitAmount;
	/** 提货费用 **/
	@Expose
	public String sendAmount;
	/** 送货费用 **/
	@Expose
	public String transferAmount;
	/** 代收货款 **/
	@Expose
	public String codAmount;
	/** 支付运费 **/
	@Expose
	public String counterAmount;
	/** 优惠金额 **/
	@Expose
	public String rebateAmount;
	/** 车辆装载Id **/
	@Expose
	public String vehicleLoadId;
	/**是否展开标志*/
	public boolean isExpand;
	
	public boolean isSelect;
	

}
