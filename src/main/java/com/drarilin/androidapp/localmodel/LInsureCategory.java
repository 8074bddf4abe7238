/*
 * Holds one insurance option received from the insurance service and builds the two remote calls
 * that use it. getList fetches the options for the cached user, and the shared converter maps each
 * remote InsureCategory onto these fields. buy sends a chosen option back, together with a truck
 * loading, to purchase cover.
 */
package com.drarilin.androidapp.localmodel;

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

    private static final ModelConverter<LInsureCategory, InsureCategory> converter = new ModelConverter<LInsureCategory, InsureCategory>(LInsureCategory.class, InsureCategory.class);

    public InsureCompany insureCompany;
    public String insureCompanyName = "";
    public String insuranceName = "货运综合险";// 保险类型

    /**
     * Filled from the remote field defaultInsuredAmount. buy sends whatever value this field holds
     * when it is called, so any change to it must be made before that call.
     */
    @RpcField(name = "defaultInsuredAmount")
    public long insureAmount;// 投保金额
    public List<Long> insuredAmountList;
    public String remark = "";
    public String remarkUrl = "";
    public double marketRatio;// 市场费率
    public double actualRatio;// 实际费率

    public static RpcOperation<?> getList(UIListCallBack<LInsureCategory> callBack) {
        return new RpcModelOperation<List<LInsureCategory>>(converter)
                .setService(InsureService.class)
                .setMethod("queryInsureCategoryList")
                .setParams(UserCache.getUserId())
                .setCallback(callBack);
    }

    /**
     * Builds the purchase request from the category's company and amount plus the loading's id.
     * Both arguments must be non-null, because their fields are read directly.
     */
    public static RpcOperation<?> buy(LInsureCategory category,
                                      LTruckLoading item,
                                      UICallBack<String> callBack) {
        PayInsureParamModel paramModel = new PayInsureParamModel();
        paramModel.setInsureCompany(category.insureCompany);
        paramModel.setInsuredAmount(category.insureAmount);
        paramModel.setTruckLoadingId(item.id);
        return new RpcInvokeOperation<String>()
                .setService(InsureService.class)
                .setMethod("buyInsure")
                .setParams(UserCache.getUserId(), paramModel)
                .setCallback(callBack);
    }
}
