package com.branedor.lib.rpc;

/**
 * @Description: 远程RPC接口调用结果的回调
 */
public abstract class UICallBack<E> {

	/**
	 * 从网络请求结果中 获取业务数据，对结果数据进行处理
	 */
	public abstract void onTaskSucceed(E result);

	/**
	 * 调用失败 处理
	 * @param failReason
	 */
	public void onTaskFailure(String failReason) {}

	/**
	 * 获取到缓存数据时回调，默认空
	 */
	public void onGetCache(Object result) {}

	/**
	 * 调用失败 处理
	 * @param key 错误的key
	 * @param msg 错误的信息
	 */
	public void onTaskFailure(String key, String msg) {
		// The default two-argument form discards the key and forwards only the message.
		this.onTaskFailure(msg);
	}

	/**
	 * 调用结束 善后
	 */
	public void onTaskStopped() {}

}
