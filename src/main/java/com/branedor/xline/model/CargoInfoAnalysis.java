/*
 * Per-company cargo statistics row with counts of orders the company shipped and received, plus
 * four price totals.
 */
package com.branedor.xline.model;

import java.io.Serializable;

public class CargoInfoAnalysis implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized rows readable after compatible field changes;
     * changing it makes earlier serialized instances fail to deserialise.
     */
    private static final long serialVersionUID = -7330559541739626433L;
    private Long companyId;
    private String companyName;
    private Long shippingCount;//我发的货
    private Long freightCount;//我收的货
	/**
	 * The four price fields are boxed Longs with no default, so each is null until set and must be
	 * checked before arithmetic such as adding two of them.
	 */
	private Long yinFuPrice;
	private Long yiFuPrice;
	private Long yinShouPrice;
	private Long yiShouPrice;
	public Long getYinShouPrice() {
		return yinShouPrice;
	}
	public void setYinShouPrice(Long yinShouPrice) {
		this.yinShouPrice = yinShouPrice;
	}
	public Long getYiShouPrice() {
		return yiShouPrice;
	}
	public void setYiShouPrice(Long yiShouPrice) {
		this.yiShouPrice = yiShouPrice;
	}
	public Long getYinFuPrice() {
		return yinFuPrice;
	}
	public void setYinFuPrice(Long yinFuPrice) {
		this.yinFuPrice = yinFuPrice;
	}
	public Long getYiFuPrice() {
		return yiFuPrice;
	}
	public void setYiFuPrice(Long yiFuPrice) {
		this.yiFuPrice = yiFuPrice;
	}
	public Long getCompanyId() {
		return companyId;
	}
	public void setCompanyId(Long companyId) {
		this.companyId = companyId;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public Long getShippingCount() {
		return shippingCount;
	}
	public void setShippingCount(Long shippingCount) {
		this.shippingCount = shippingCount;
	}
	public Long getFreightCount() {
		return freightCount;
	}
	public void setFreightCount(Long freightCount) {
		this.freightCount = freightCount;
	}
}
