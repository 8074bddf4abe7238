/*
 * Declares buyer-side product queries: a paged product list by search, product detail by id, a
 * product list by subject, and the product subjects of a company. queryById takes the buying user
 * id, while the other three take a company id.
 */
package com.branedor.xline.service;

import com.branedor.xline.model.ProductCategory;
import com.branedor.xline.model.ShopProduct;
import com.branedor.xline.model.ShopProductDetail;
import com.branedor.xline.model.ShopProductSearch;

import java.util.List;

public interface ShopProductService {
	/*根据产品分类等参数查询对应产品的列表*/
	 List<ShopProduct> queryProduct(long companyId,ShopProductSearch shopProductSearch,long pageNum,long pageSize);
	
	 /*根据id,获取详细产品的信息*/
	 ShopProductDetail queryById(long buyUserId,long productId);
	 
	 /*查看商品列表*/
	 List<ShopProduct> queryList(long companyId,long subjectId,long queryProductReq);
	 
	 /*获取商品主题列表*/
	 List<ProductCategory> queryProductSubjects(long companyId);

	
}
