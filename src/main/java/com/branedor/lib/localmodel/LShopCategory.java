/*
 * Local model of a shop product category with a name and an image, plus a ShopProductService list
 * call and a helper that picks a drawable for a category name. The helper matches by substring in
 * a fixed order. Names that are not among the constants still get an icon when they contain a
 * known fragment.
 */
package com.branedor.lib.localmodel;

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
	 * Category names as the shop uses them. getCategoryIconId tests some of them directly and
	 * reaches others only through a fragment of their text.
	 */
	public static final String CATEGORY_TICKET = "打印单据";
	public static final String CATEGORY_SD = "打印色带";
	public static final String CATEGORY_SDX = "色带芯";
	public static final String CATEGORY_PRINTER = "打印机";
	public static final String CATEGORY_SMS = "服务短信";			//短信
	public static final String CATEGORY_PHONE = "手机";
	public static final String CATEGORY_EVENT = "活动";
	public static final String CATEGORY_PAD = "平板电脑";
	public static final String CATEGORY_POWER = "充电宝";
	public static final String CATEGORY_CARGO_INSURE = "货运险";				//货运险
	public static final String CATEGORY_YEAR_PAY = "使用年费";		//使用年费
	
	private static ModelConverter<LShopCategory, ProductCategory> converter = new ModelConverter<LShopCategory, ProductCategory>(
			LShopCategory.class, ProductCategory.class);
	
	public String name="";
	public String imgUrl="";
	
	/**
	 * Returns 0 for null or when no fragment matches, so callers must treat 0 as no icon. The
	 * first match wins, which is why CATEGORY_SDX is tested before the wider 色带 fragment that it
	 * also contains: CATEGORY_SDX yields shop_category_sdx, while CATEGORY_SD yields
	 * shop_category_sd.
	 */
	public static int getCategoryIconId(String category) {
		if(category==null){
			return 0;
		} if (category.contains(CATEGORY_SDX)) {
			return R.drawable.shop_category_sdx;
		} else if (category.contains("色带")) {
			return R.drawable.shop_category_sd;
		} else if (category.contains("墨盒")) {
			return R.drawable.shop_category_ink;
		} else if (category.contains("平板")) {
			return R.drawable.shop_category_pad;
		} else if (category.contains(CATEGORY_PHONE)) {
			return R.drawable.shop_category_phone;
		} else if (category.contains(CATEGORY_POWER)) {
			return R.drawable.shop_category_power;
		} else if (category.contains(CATEGORY_PRINTER)) {
			return R.drawable.shop_category_printer;
		} else if (category.contains("短信")) {
			return R.drawable.shop_category_sms;
		} else if (category.contains("单据")) {
			return R.drawable.shop_category_ticket;
		} else if (category.contains("年费")) {
			return R.drawable.shop_category_yearpay;
		} else if (category.contains("活动") ) {
			return R.drawable.shop_category_event;
		} else if (category.contains("险")||category.contains("保") ) {
			return R.drawable.shop_category_insure;
		} else {
			return 0;
		}
	}
	
	/**
	 * Lists every category for the user id held in UserCache, converting each remote
	 * ProductCategory into this class.
	 */
	public static RpcOperation<List<LShopCategory>> getAll(
			UIListCallBack<LShopCategory> callback) {
		return new RpcModelOperation<LShopCategory>(converter).setService(
				ShopProductService.class).setMethod("queryProductSubjects")
				.setParams(UserCache.getUserId()).setCallback(callback);
	}
}
