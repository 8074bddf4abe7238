/*
 * Local model of an insurance product offered to the user, with one InsureService call that lists
 * products and one that buys a product for a truck loading. buy copies only the company and the
 * selected amount from a category into a PayInsureParamModel, along with the loading id. A
 * category therefore normally comes from getList before buy is called.
 */
package com.branedor.lib.localmodel;

import com.drarilin.androidapp.cache.UserCache;
import com.branedor.lib.rpc.ModelConverter;
import com.branedor.lib.rpc.RpcField;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcModelOperation;
import com.branedor.lib.rpc.RpcOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.rpc.UIListCallBack;
import com.branedor.xline.enums.InsureCompany;
import com.branedor.xline.model.InsureCategory;
import com.branedor.xline.model.PayInsureParamModel;
import com.branedor.xline.service.InsureService;

import java.io.Serializable;
import java.util.List;

@RpcField(name = "com.branedor.xline.model.InsureCategory")
public class LInsureCategory implements Serializable {
	private static final ModelConverter<LInsureCategory, InsureCategory> converter = new ModelConverter<LInsureCategory, InsureCategory>(
			LInsureCategory.class, InsureCategory.class);

	public InsureCompany insureCompany;
	public double actualRatio;		//实费率
	public String insureCompanyName="";
	/**
	 * Filled from the remote defaultInsuredAmount. buy sends whatever value this field holds at
	 * the time of the call, so a caller can change it first.
	 */
	@RpcField(name = "defaultInsuredAmount")
	public long insureAmount;		//保单额
	public List<Long> insuredAmountList;//投保金额value数组
	
	public double marketRatio;		//市场费率
	
	public String insuranceName="货运综合险";	//保险种类
	public String remark="";
	public String remarkUrl="";

	public static RpcOperation<?> getList(UIListCallBack<LInsureCategory> callback){
		return new RpcModelOperation<LInsureCategory>(converter).setService(InsureService.class)
				.setMethod("queryInsureCategoryList").setParams(UserCache.getUserId())
				.setCallback(callback);
	}
	
	/**
	 * Neither argument may be null, since their fields are read directly. The ratios, names and
	 * remarks are not sent.
	 */
	public static RpcOperation<?> buy(LInsureCategory insureCategory,
			LTruckLoading truckLoading, UICallBack<String> callback) {
		PayInsureParamModel pay = new PayInsureParamModel();
		pay.setInsureCompany(insureCategory.insureCompany);
		pay.setInsuredAmount(insureCategory.insureAmount);
		pay.setTruckLoadingId(truckLoading.id);
		return new RpcInvokeOperation<String>().setService(InsureService.class)
				.setMethod("buyInsure").setParams(UserCache.getUserId(), pay).setCallback(callback);
	}
}
