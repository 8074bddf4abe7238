/*
 * Carries the stops of a truck route to upload: start and end site ids, up to five ordered midway
 * site ids and a deprecated round-trip flag. Every id is a boxed Long that stays null when unused,
 * and nothing checks that the midway slots are filled in order.
 */
package com.branedor.xline.model;

public class UploadStartTruckRoute extends BaseModel{

	private static final long serialVersionUID = 6586353492872702217L;
	private Long fromSiteId;
	private Long toSiteId;
	private Long firstMidwaySiteId;
	/**
	 * Still read and written through three accessors; being primitive, it defaults to false.
	 */
	@Deprecated
	private boolean isRoundTrip;//不用了
	private Long secondMidwaySiteId;
	private Long thirdMidwaySiteId;
	private Long fourthMidwaySiteId;
	private Long fifthMidwaySiteId;
	
	public Long getFromSiteId() {
		return fromSiteId;
	}
	public void setFromSiteId(Long fromSiteId) {
		this.fromSiteId = fromSiteId;
	}
	public Long getToSiteId() {
		return toSiteId;
	}
	public void setToSiteId(Long toSiteId) {
		this.toSiteId = toSiteId;
	}
	public Long getFirstMidwaySiteId() {
		return firstMidwaySiteId;
	}
	public void setFirstMidwaySiteId(Long firstMidwaySiteId) {
		this.firstMidwaySiteId = firstMidwaySiteId;
	}
	/**
	 * Named with get rather than is, so bean tools see the property as isRoundTrip.
	 */
	public boolean getIsRoundTrip() {
		return this.isRoundTrip;
	}
	public void setIsRoundTrip(boolean isRoundTrip) {
		this.isRoundTrip = isRoundTrip;
	}
	public Long getSecondMidwaySiteId() {
		return secondMidwaySiteId;
	}
	public void setSecondMidwaySiteId(Long secondMidwaySiteId) {
		this.secondMidwaySiteId = secondMidwaySiteId;
	}
	public Long getThirdMidwaySiteId() {
		return thirdMidwaySiteId;
	}
	public void setThirdMidwaySiteId(Long thirdMidwaySiteId) {
		this.thirdMidwaySiteId = thirdMidwaySiteId;
	}
	public Long getFourthMidwaySiteId() {
		return fourthMidwaySiteId;
	}
	public void setFourthMidwaySiteId(Long fourthMidwaySiteId) {
		this.fourthMidwaySiteId = fourthMidwaySiteId;
	}
	public Long getFifthMidwaySiteId() {
		return fifthMidwaySiteId;
	}
	public void setFifthMidwaySiteId(Long fifthMidwaySiteId) {
		this.fifthMidwaySiteId = fifthMidwaySiteId;
	}
	/**
	 * A second setter for the same field as setIsRoundTrip; both assign the value directly, so
	 * either can be used.
	 */
	public void setRoundTrip(boolean isRoundTrip) {
		this.isRoundTrip = isRoundTrip;
	}
	
}
