package com.branedor.xline.service;

import com.branedor.xline.model.Message;
import com.branedor.xline.model.Paginator;

import java.util.List;

/**
 * 后台-消息管理
 */
public interface OssMessageService {
	
	/**
	 * 查询消息列表(分页)
	 * @param message
	 * @param pageNo
	 * @param pageSize
	 * @return
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 */
	Paginator<Message> queryPageMessage(Message message, long pageNo,
			long pageSize) throws IllegalArgumentException,
			IllegalAccessException;

	/**
	 * 添加超管推送消息
	 * @param message
	 */
	public void addMessage(Message message);

	/**
	 * 编辑超管推送消息
	 * @param message
	 */
	public void updateMessage(Message message);

	/**
	 * 根据主键查询消息
	 * @param id
	 * @return
	 */
	public Message selectMessageById(Long id);
	
	/**
	 * 根据主键删除超管推送消息
	 * @param id
	 */
	public void deleteMessageById(Long id);

	/**
	 * 发送消息
	 * @param list
	 */
	public void pushMessageList(List<Message> list);

}
