/*
 * Ties a BillSubject to boxed open, close and total values plus an id; every field is null until
 * its setter is called.
 */
package com.branedor.xline.model;

public class SubjectTotal extends BaseModel{

	private static final long serialVersionUID = 4598343510617144363L;
	private Long id;
	private Long open;
	private Long close;
	/**
	 * total is stored as given; nothing here computes it from open and close.
	 */
	private Long total;
	private BillSubject subject;
	
	public Long getOpen() {
		return open;
	}
	public void setOpen(Long open) {
		this.open = open;
	}
	public Long getClose() {
		return close;
	}
	public void setClose(Long close) {
		this.close = close;
	}
	public Long getTotal() {
		return total;
	}
	public void setTotal(Long total) {
		this.total = total;
	}
	public BillSubject getSubject() {
		return subject;
	}
	public void setSubject(BillSubject subject) {
		this.subject = subject;
	}
	public void setId(Long id) {
		this.id = id;
	}
}
