package com.branedor.lib.rpc;

import java.util.List;

/**
 * 
 * @described：返回为数组 使用该回调
 */
public abstract class UIListCallBack<E> extends UICallBack<List<E>> {

	/**
	 * Final, so list results always reach onListResult.
	 */
	@Override
	public final void onTaskSucceed(List<E> result) {
		onListResult(result);
	}
	
	/**
	 * 解析list数据
	 * @param result
	 */
	public abstract void onListResult(List<E> result);

}
