package com.branedor.lib.rpc;

/**
 * @Description: 工作类
 * 从本地获取数据，异步获取远程数据，保存远程数据到本地
 * @param <E>
 */
public interface RpcOperation<E> {

	/**
	 * 为当前任务添加参数。
	 * @param params 添加到当前任务的参数
	 * @return
	 */
	RpcOperation<E> setParams(Object... params);

	/**
	 * @return 返回当前任务的参数。
	 */
	Object[] getParams();

	/**
	 * 当前任务是否成功执行
	 *
	 * @return
	 */
	boolean isSucceed();

	/**
	 * 获得失败消息
	 */
	String getFailMsg();

	/**
	 * 获得失败码
	 */
	String getFailKey();

	/**
	 * 获得本地缓存的数据，包括读取缓存，回调
	 */
	void getCacheContent();


	/**
	 * @Description: 后台进行数据处理
	 *
	 * @return 返回得到的数据
	 **/
	Object onBackgroundTask(Object... params);

	/**
	 * 处理成功时，调用该方法
	 *
	 * @param result E 数据处理后的成功的结果数据集
	 */
	void onTaskSucceed(E result);

	/**
	 * 处理失败时，调用此方法。
	 *
	 * @param key
	 *            失败码
	 * @param msg
	 *            失败的信息
     */
	void onTaskFailure(String key, String msg);

	/**
	 * 处理结束时的清理工作
	 */
	void onTaskStopped();

}
