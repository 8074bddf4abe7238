package com.branedor.lib.rpc;

import com.branedor.xline.model.Paginator;

import java.util.List;

/**
 * 
 * @described：返回为分页数据（Paginator）时 使用该回调
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class UIPageCallBack<E> extends UICallBack {

	/**
	 * Final, so page results always reach onPageResult; an empty reply gives 0 and an empty list.
	 */
	@Override
	public final void onTaskSucceed(Object result) {
		Paginator<E> page = (Paginator<E>) result;
		if (page == null) {
			page = new Paginator<E>();
		}
		onPageResult(page.getTotalCount() == null ? 0 : page.getTotalCount(), page.getRecords());
	}

	/**
	 * 解析分页数据
	 * @param totalCount 总条数
	 * @param list 本页数据
	 */
	public abstract void onPageResult(long totalCount, List<E> list);

}
