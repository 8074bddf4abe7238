package com.branedor.xline.service;

import com.branedor.xline.model.ClientError;
import com.branedor.xline.model.FeedBack;

/**
 * 
 * @描述：意见反馈操作接口
 *
 */
public interface FeedBackService {
	/**
	 * 意见反馈插入接口
	 * @param feedBack
	 * @return
	 */
	public long commit(long userId,FeedBack feedBack);
	/**
	 * 客户端错误反馈插入接口
	 * @param error
	 */
	public void commitError(long userId,ClientError error);
	
    /**
     * 客户端错误日志插入
     * @param userId
     * @param log
     */
    public void commitErrorLog(long userId, String log);
}
