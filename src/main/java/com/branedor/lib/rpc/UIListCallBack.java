package com.branedor.lib.rpc;

import java.util.List;

/**
 * 
 * @described：返回为数组 使用该回调
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class UIListCallBack<E> extends UICallBack {

	/**
	 * Final, so list results always reach onListResult. Raw, so that operations typed by the element
	 * (RpcModelOperation<LX>) and by the list (RpcInvokeOperation<List<X>>) both take it.
	 */
	@Override
	public final void onTaskSucceed(Object result) {
		onListResult((List<E>) result);
	}
	
	/**
	 * 解析list数据
	 * @param result
	 */
	public abstract void onListResult(List<E> result);

}
