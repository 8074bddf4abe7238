/*
 * Declares message reads: paged queries by a filter message or by user id, lookup and read-marking
 * by message id, and home-page message lists in separate app and web variants.
 */
package com.branedor.xline.service;

import com.branedor.xline.model.AppMessage;
import com.branedor.xline.model.Message;
import com.branedor.xline.model.Paginator;

import java.util.List;

/**
 * 类名: MessageService
 */
public interface MessageService {

	/**
	 * Both paged queries declare the checked IllegalAccessException, so every caller must catch or
	 * rethrow it.
	 */
	public abstract Paginator<Message> queryPageMessage(Message message, long pageNo,
			long pageSize) throws IllegalArgumentException, IllegalAccessException;

	public abstract Paginator<Message> queryPageMessageByUserId(long userId, long pageNo,
			long pageSize) throws IllegalArgumentException, IllegalAccessException;

	Message selectMessageById(Long id);

	void updateMessageIsReadById(Long id);

	/**
	 * APP查询专用，查询首页消息
	 * 
	 * @param userId
	 * @return
	 */
	public List<AppMessage> queryHomeMessageList(long userId);

	/**
	 * WEB查询专用，查询首页消息
	 * 
	 * @param userId
	 * @return
	 */
	public List<Message> queryWebHomeMessageList(long userId);

	/**
	 * APP查询专用，消息列表
	 * @param userId
	 * @return
	 */
	public List<Message> searchHomeMessageList(long userId);
}
