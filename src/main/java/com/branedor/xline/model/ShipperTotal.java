/*
 * Two primitive long counters, regedCount and verifyCount, that default to 0 and are read and
 * written through plain accessors.
 */
package com.branedor.xline.model;

public class ShipperTotal extends BaseModel{

	private long regedCount;
	private long verifyCount;
	public long getRegedCount() {
		return regedCount;
	}
	public void setRegedCount(long regedCount) {
		this.regedCount = regedCount;
	}
	public long getVerifyCount() {
		return verifyCount;
	}
	public void setVerifyCount(long verifyCount) {
		this.verifyCount = verifyCount;
	}
	
}
