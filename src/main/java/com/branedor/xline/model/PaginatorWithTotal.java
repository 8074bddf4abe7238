package com.branedor.xline.model;

/**
 * 分页结果，带已结/未结合计: a Paginator page plus the closed and open sums of the query.
 */
public class PaginatorWithTotal<T> extends Paginator<T> {

	private static final long serialVersionUID = 6530861349204157725L;

	/**
	 * 已结合计
	 */
	private Long close;

	/**
	 * 未结合计
	 */
	private Long open;

	public Long getClose() {
		return close;
	}

	public void setClose(Long close) {
		this.close = close;
	}

	public Long getOpen() {
		return open;
	}

	public void setOpen(Long open) {
		this.open = open;
	}

}
