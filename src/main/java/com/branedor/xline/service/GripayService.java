package com.branedor.xline.service;

import com.branedor.xline.model.GripayBill;
import com.branedor.xline.model.GripayUser;

import java.util.Date;
import java.util.List;

/**
 * 
 * @描述：金融操作接口
 *
 */
public interface GripayService {
	/**
	 * 转账
	 * @param fromUserId //当前登录用户id
	 * @param toUserId //目标userId
	 * @param amount //转账金额 (单位：分)
	 * @param remark  //备注信息
	 * @return
	 */
	public long transfer(long fromUserId, long toUserId, long amount,
			   String remark);
	
	/**
	 * 余额查询
	 * @param userId //填写当前登录的用户id
	 * @return
	 */
	public long balance(long userId);
	
	/**
	 * 应用户需要 写上
	 * @param userId
	 * @param gripayId
	 */
	public void modifyGripayId(long userId, String gripayId);
	
	
	/**
	 * 查询用户在金融系统的id
	 * @param userId
	 * @return
	 */
	public String queryGripayId(long userId);
	
	/**
	 * 金融用户信息
	 * @param userId
	 * @return
	 */
	public GripayUser queryGripayUser(String userId);
	
	/**
	 * 金融交易账单
	 * @param userId
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public List<GripayBill> queryBill(long userId, Date startTime, Date endTime);

}
