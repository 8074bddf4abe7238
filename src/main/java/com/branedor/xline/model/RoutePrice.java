/*
 * Carries the prices stored for one route as boxed Longs, one per pricing kind named in the field
 * comments, plus an id and a Boolean union flag; all start null and the accessors copy values in
 * and out unchanged.
 */
package com.branedor.xline.model;

public class RoutePrice extends BaseModel{

	private static final long serialVersionUID = -8233226108039814642L;
	private Long id;
	private Route route;// 路线编号
	private Long breakBulkPrice;//零担价
	/**
	 * The capitalized price fields are assigned without this. in their setters, because the
	 * parameter names differ only in case.
	 */
	private Long HeavyPrice;//整车重货
	private Long LightPrice;//整车轻货
	private Long HeavyLightPrice;//泡货价（重货）
	private Boolean isUnion;
	
	
	public Route getRoute() {
		return route;
	}
	public void setRoute(Route route) {
		this.route = route;
	}
	public Long getBreakBulkPrice() {
		return breakBulkPrice;
	}
	public void setBreakBulkPrice(Long breakBulkPrice) {
		this.breakBulkPrice = breakBulkPrice;
	}
	public Long getHeavyPrice() {
		return HeavyPrice;
	}
	public void setHeavyPrice(Long heavyPrice) {
		HeavyPrice = heavyPrice;
	}
	public Long getLightPrice() {
		return LightPrice;
	}
	public void setLightPrice(Long lightPrice) {
		LightPrice = lightPrice;
	}
	public Long getHeavyLightPrice() {
		return HeavyLightPrice;
	}
	public void setHeavyLightPrice(Long heavyLightPrice) {
		HeavyLightPrice = heavyLightPrice;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Boolean getIsUnion() {
		return isUnion;
	}
	public void setIsUnion(Boolean isUnion) {
		this.isUnion = isUnion;
	}
	
	

}
