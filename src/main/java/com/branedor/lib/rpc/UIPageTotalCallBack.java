package com.branedor.lib.rpc;

import com.branedor.xline.model.PaginatorWithTotal;

import java.util.List;

/**
 * 
 * @described：返回为带合计的分页数据（PaginatorWithTotal：总条数、已结、未结）时 使用该回调
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class UIPageTotalCallBack<E> extends UICallBack {

	/**
	 * Final, so page results always reach onPageResult; an empty reply gives zeros and an empty list.
	 */
	@Override
	public final void onTaskSucceed(Object result) {
		PaginatorWithTotal<E> page = (PaginatorWithTotal<E>) result;
		if (page == null) {
			page = new PaginatorWithTotal<E>();
		}
		onPageResult(toLong(page.getTotalCount()), toLong(page.getClose()), toLong(page.getOpen()), page.getRecords());
	}

	private static long toLong(Number n) {
		return n == null ? 0 : n.longValue();
	}

	/**
	 * 解析分页数据
	 * @param totalCount 总条数
	 * @param close 已结
	 * @param open 未结
	 * @param list 本页数据
	 */
	public abstract void onPageResult(long totalCount, long close, long open, List<E> list);

}
