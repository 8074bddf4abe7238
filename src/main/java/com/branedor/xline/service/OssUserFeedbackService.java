/*
 * Declares feedback admin operations: a paged search by content text, detail lookup, setting the
 * adopt flag, and four counts that take no arguments.
 */
package com.branedor.xline.service;

import com.branedor.xline.model.FeedBack;

import java.util.Map;

public interface OssUserFeedbackService {

	public Map<String, Object> queryUserFeedbackForPage(Integer pageNo,Integer pageSize,String feedbackContent);
	
	public FeedBack queryDetailById(Long feedbackId);

	/**
	 * adopt is a boxed Boolean, so null can be passed as well as true or false.
	 */
	public void updateAdopt(Long feedbackId, Boolean adopt);
	
	public long queryFeedbackCount();
	
	public long queryFeedbackWeekCount();
	
	public long queryFeedbackAdoptCount();
	
	public long queryFeedbackUploadphotoCount();
	
	
}
