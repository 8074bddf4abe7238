/*
 * Holds two lists of user ids, one allowed and one not allowed, each starting as an empty
 * ArrayList.
 */
package com.branedor.xline.model;

import java.util.ArrayList;
import java.util.List;

/*
 * Definition:提供秒杀商品定向卖卷用户列表
 */
public class ShopSeckillActivityAllowUserList extends BaseModel{
	
	private static final long serialVersionUID = -7184365803207371166L;
	private List<Long> allowUserIdList = new ArrayList<Long>();
	private List<Long> unAllowUserIdList = new ArrayList<Long>();
    
	/**
	 * The getters return the live lists, so callers can add ids directly; the setters replace them
	 * and accept null.
	 */
	public List<Long> getAllowUserIdList() {
		return allowUserIdList;
	}

	public List<Long> getUnAllowUserIdList() {
		return unAllowUserIdList;
	}

	public void setAllowUserIdList(List<Long> allowUserIdList) {
		this.allowUserIdList = allowUserIdList;
	}

	public void setUnAllowUserIdList(List<Long> unAllowUserIdList) {
		this.unAllowUserIdList = unAllowUserIdList;
	}

    
}
