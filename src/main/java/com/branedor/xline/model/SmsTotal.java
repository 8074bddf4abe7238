/*
 * Two primitive long counts, batchNumber and smsSurplusNumber, default to 0 and are set
 * independently; this class computes neither from the other.
 */
package com.branedor.xline.model;

public class SmsTotal extends BaseModel{

	private static final long serialVersionUID = 2154152685342760693L;

	private long batchNumber;
	private long smsSurplusNumber;
	public long getBatchNumber() {
		return batchNumber;
	}
	public void setBatchNumber(long batchNumber) {
		this.batchNumber = batchNumber;
	}
	public long getSmsSurplusNumber() {
		return smsSurplusNumber;
	}
	public void setSmsSurplusNumber(long smsSurplusNumber) {
		this.smsSurplusNumber = smsSurplusNumber;
	}
	
	
}
