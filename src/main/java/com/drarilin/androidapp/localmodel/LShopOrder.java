/*
 * Carries a shop order between the order service and the pay service. createByShopCart submits an
 * upload built from the cart and passes back a Long, and getById loads an order through the
 * converter. preparePay sends an order's id and payType to the pay service to obtain a
 * ShopPayRequest, so it needs an entity whose id is set, such as one from getById.
 */
package com.drarilin.androidapp.localmodel;

import com.branedor.lib.rpc.ModelConverter;
import com.branedor.lib.rpc.RpcField;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcModelOperation;
import com.branedor.lib.rpc.RpcOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.ShopOrder;
import com.branedor.xline.model.ShopOrderItem;
import com.branedor.xline.model.ShopPayRequest;
import com.branedor.xline.model.UploadShopOrder;
import com.branedor.xline.service.ShopOrderService;
import com.branedor.xline.service.ShopPayService;

import java.io.Serializable;
import java.util.List;

@RpcField(name = "com.branedor.xline.model.ShopOrder")
public final class LShopOrder implements Serializable {

    private static ModelConverter<LShopOrder, ShopOrder> converter = new ModelConverter<LShopOrder, ShopOrder>(LShopOrder.class, ShopOrder.class);

    /**
     * The remote field is named with a capital I, so this mapping is what fills id.
     */
    @RpcField(name = "Id")
    public long id;
    public long amount;
    public long originalAmount;
    public String consignee;
    public String consigneePhone;
    public String consigneeAddress;
    @RpcField(name = "orderItems")
    public List<ShopOrderItem> items;

    /**
     * preparePay sends this unchanged, so it stays 1 unless the caller or the converter sets
     * another value before paying.
     */
    public int payType = 1;

    /**
     * 提交订单
     */
    public static RpcOperation<Long> createByShopCart(
            long userId,
            UploadShopOrder upload,
            UICallBack<Long> callBack) {
        return new RpcInvokeOperation<Long>()
                .setService(ShopOrderService.class)
                .setMethod("createByShopCart")
                .setParams(userId, upload)
                .setCallback(callBack);
    }

    public static RpcOperation<LShopOrder> getById(long userId, long orderId, UICallBack<LShopOrder> callBack) {
        return new RpcModelOperation<LShopOrder>(converter)
                .setService(ShopOrderService.class)
                .setMethod("queryById")
                .setParams(userId, orderId)
                .setCallback(callBack);
    }

    /**
     * Reads only entity.id and entity.payType, at the moment this call is built.
     */
    public static RpcOperation<ShopPayRequest> preparePay(long userId, LShopOrder entity, UICallBack<ShopPayRequest> callBack) {
        return new RpcInvokeOperation<ShopPayRequest>()
                .setService(ShopPayService.class)
                .setMethod("preparePay")
                .setParams(userId, entity.id, entity.payType)
                .setCallback(callBack);
    }
}
