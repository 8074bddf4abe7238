/*
 * Contract for one network task: pre, background, post and cancel hooks, plus parameters that
 * setParams replaces and getParams hands to the background step.
 */
package com.branedor.lib.network.operation;

import com.branedor.lib.network.citydistribution.ResponseResult;

/**
 * 一个网络请求任务：TaskManager在后台线程执行onBackgroundTask，前后的回调在主线程执行。
 */
public interface Operation {

	/** 请求开始前（主线程） */
	void onTaskPreExecute();

	/** 后台执行请求并解析结果 */
	ResponseResult onBackgroundTask(Object... params);

	/** 请求结束后处理结果（主线程），返回结果是否已被处理 */
	boolean onPostExecute(ResponseResult response);

	/** 任务被取消（主线程） */
	void onTaskCancel();

	Operation setParams(Object... params);

	Object[] getParams();
}
