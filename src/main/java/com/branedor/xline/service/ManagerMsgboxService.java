package com.branedor.xline.service;

import com.branedor.xline.model.Managermsgbox;
import com.branedor.xline.model.ManagermsgboxInfo;

import java.util.List;

/**
 * 
 * @描述：站内消息管理接口
 *
 */
public interface ManagerMsgboxService {
	
	/**
	 * 记录操作
	 * @param UserId
	 * @param UserType
	 * @param handleRecord
	 */
	public void recordMsboxInfo(Long UserId,String UserType,Double Amount,String handleRecord);
	/**
	 * 查询记录
	 * @param UserId
	 * @param UserType
	 * @param Amount
	 * @return
	 */
	
	List<Managermsgbox> findAllMsboxInfo(Long UserId,String UserType,Double Amount);
	/**
	 * 模糊条件查询
	 * @param UserId
	 * @param UserType
	 * @param Amount
	 * @param handleRecord
	 * @return
	 */
	public ManagermsgboxInfo findPageMsboxInfo(Long UserId,String UserType,Double Amount,String handleRecord);

}
