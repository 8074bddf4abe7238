/*
 * Declares one query that returns a list of WeiZhangInfo for a boxed, nullable car id.
 */
package com.branedor.xline.service;

import com.branedor.xline.model.WeiZhangInfo;

import java.util.List;

public interface WeiZhangService {

	List<WeiZhangInfo> queryWeiZhang(Long carId);
	
}
