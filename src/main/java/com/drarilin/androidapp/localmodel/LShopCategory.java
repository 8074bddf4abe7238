/*
 * Describes a shop product category and maps category or product names to icon resources. getAll
 * fetches the categories for the cached user through the converter. getCategoryIconId is a pure
 * lookup that matches by substring, so callers can pass either a category name or a longer product
 * name.
 */
package com.drarilin.androidapp.localmodel;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.branedor.lib.rpc.ModelConverter;
import com.branedor.lib.rpc.RpcField;
import com.branedor.lib.rpc.RpcModelOperation;
import com.branedor.lib.rpc.RpcOperation;
import com.branedor.lib.rpc.UIListCallBack;
import com.branedor.xline.model.ProductCategory;
import com.branedor.xline.service.ShopProductService;

import java.io.Serializable;
import java.util.List;

@RpcField(name = "com.branedor.xline.model.ProductCategory")
public final class LShopCategory implements Serializable {

    /**
     * These are the category names, and several of them contain the shorter keys that
     * getCategoryIconId tests for.
     */
    public static final String CATEGORY_SD = "打印色带";
    public static final String CATEGORY_SDX = "色带芯";
    public static final String CATEGORY_PHONE = "手机";
    public static final String CATEGORY_PAD = "平板电脑";
    public static final String CATEGORY_POWER = "充电宝";
    public static final String CATEGORY_PRINTER = "打印机";
    public static final String CATEGORY_SMS = "服务短信";
    public static final String CATEGORY_TICKET = "打印单据";
    public static final String CATEGORY_EVENT = "活动";
    public static final String CATEGORY_YEAR_PAY = "使用年费";
    public static final String CATEGORY_CARGO_INSURE = "货运险";

    private static ModelConverter<LShopCategory, ProductCategory> converter = new
            ModelConverter<LShopCategory, ProductCategory>(LShopCategory.class, ProductCategory.class);

    public String name = "";
    public String imgUrl = "";

    /**
     * Checks keywords in a fixed order and returns the first match, so the order settles overlaps.
     * CATEGORY_SDX contains the ribbon key tested just after it, and it is checked first so that
     * it gets its own icon rather than the general ribbon one. For example, CATEGORY_SD fails the
     * first test and matches the second, giving shop_category_sd. A null name, or one that matches
     * no keyword, returns 0, which is not a usable drawable id.
     */
    public static int getCategoryIconId(String product) {
        if (product != null) {
            if (product.contains(CATEGORY_SDX)) {
                return R.drawable.shop_category_sdx;
            }
            if (product.contains("色带")) {
                return R.drawable.shop_category_sd;
            }
            if (product.contains("墨盒")) {
                return R.drawable.shop_category_ink;
            }
            if (product.contains("平板")) {
                return R.drawable.shop_category_pad;
            }
            if (product.contains("手机")) {
                return R.drawable.shop_category_phone;
            }
            if (product.contains("充电宝")) {
                return R.drawable.shop_category_power;
            }
            if (product.contains("打印机")) {
                return R.drawable.shop_category_printer;
            }
            if (product.contains("短信")) {
                return R.drawable.shop_category_sms;
            }
            if (product.contains("单据")) {
                return R.drawable.shop_category_ticket;
            }
            if (product.contains("年费")) {
                return R.drawable.shop_category_yearpay;
            }
            if (product.contains("活动")) {
                return R.drawable.shop_category_event;
            }
            // Either character alone is enough, so any name that contains one, such as
            // CATEGORY_CARGO_INSURE, gets the insurance icon unless an earlier keyword already
            // matched.
            if (product.contains("险") || product.contains("保")) {
                return R.drawable.shop_category_insure;
            }
        }
        return 0;
    }

    public static RpcOperation<List<LShopCategory>> getAll(UIListCallBack<LShopCategory> callback) {
        return new RpcModelOperation<List<LShopCategory>>(converter)
                .setService(ShopProductService.class)
                .setMethod("queryProductSubjects")
                .setParams(UserCache.getUserId())
                .setCallback(callback);
    }
}
