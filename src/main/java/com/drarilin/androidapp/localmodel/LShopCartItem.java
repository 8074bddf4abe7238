/*
 * Represents one cart line for the cart service, with the product details read from the nested
 * shopProduct fields named in the annotations. Each static method builds one service call keyed by
 * the given user id. get lists the cart through the converter, while add, delete and
 * modifyQuantity send plain parameters and pass the reply to the callback.
 */
package com.drarilin.androidapp.localmodel;

import com.branedor.lib.rpc.ModelConverter;
import com.branedor.lib.rpc.RpcField;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcModelOperation;
import com.branedor.lib.rpc.RpcOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.rpc.UIListCallBack;
import com.branedor.xline.model.ShopCartItem;
import com.branedor.xline.service.ShopCartService;

import java.io.Serializable;
import java.util.List;

@RpcField(name = "com.branedor.xline.model.ShopCartItem")
public final class LShopCartItem implements Serializable {

    private static ModelConverter<LShopCartItem, ShopCartItem> converter = new ModelConverter<LShopCartItem, ShopCartItem>(LShopCartItem.class, ShopCartItem.class);

    public long id;
    public long quantity;
    /**
     * The dotted name reads the value from the product nested inside the remote cart item, not
     * from the item itself.
     */
    @RpcField(name = "shopProduct.name")
    public String productName;
    @RpcField(name = "shopProduct.img")
    public String productImg;
    @RpcField(name = "shopProduct.description")
    public String productDes;
    @RpcField(name = "shopProduct.subjectName")
    public String productCategory;
    @RpcField(name = "shopProduct.price")
    public long price;
    @RpcField(name = "shopProduct.originalPrice")
    public long originalPrice;

    public static RpcOperation<List<LShopCartItem>> get(
            long userId,
            UIListCallBack<LShopCartItem> callBack) {
        return new RpcModelOperation<List<LShopCartItem>>(converter)
                .setService(ShopCartService.class)
                .setMethod("queryShopCart")
                .setParams(userId)
                .setCallback(callBack);
    }

    /**
     * The third parameter is fixed at 1, so this always adds a single unit, and raising the count
     * takes a separate modifyQuantity call.
     */
    public static RpcOperation<Long> add(long userId, long productId, UICallBack<Long> callBack) {
        return new RpcInvokeOperation<Long>()
                .setService(ShopCartService.class)
                .setMethod("AddToCart")
                .setParams(userId, productId, 1)
                .setCallback(callBack);
    }

    /**
     * Only the item's id is sent, so the entity needs nothing but a valid id.
     */
    public static RpcOperation<Void> delete(long userId, LShopCartItem entity, UICallBack<Void> callback) {
        return new RpcInvokeOperation<Void>()
                .setService(ShopCartService.class)
                .setMethod("delete")
                .setParams(userId, entity.id)
                .setCallback(callback);
    }

    /**
     * Sends the quantity currently stored in entity, so the caller must set entity.quantity to the
     * new value before building this call.
     */
    public static RpcOperation<Long> modifyQuantity(long userId, LShopCartItem entity, UICallBack<Long> callBack) {
        return new RpcInvokeOperation<Long>()
                .setService(ShopCartService.class)
                .setMethod("modifyQuantity")
                .setParams(userId, entity.id, entity.quantity)
                .setCallback(callBack);
    }
}
