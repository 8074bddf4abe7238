/*
 * Describes a truck route as an id, a departure Site, up to five stop Sites in fixed order and a
 * destination Site, each with its own getter and setter.
 */
package com.branedor.xline.model;

public class StartTruckRoute extends BaseModel{

	private static final long serialVersionUID = 1834541163875392162L;
	
	private Long id;
	private Site fromSite;//出发站
	/**
	 * The stops are five separate fields rather than a list, so at most five stops fit, and unused
	 * slots stay null.
	 */
	private Site firstMidwaySite;//经停站1
	private Site secondMidwaySite;//经停站2
	private Site thirdMidwaySite;//经停站3
	private Site fourthMidwaySite;//经停站4
	private Site fifthMidwaySite;//经停站5
	private Site toSite;//目的站
	
	
	/**
	 * Nothing checks that stops are filled in order; a caller may set the third stop while leaving
	 * the first null.
	 */
	public Site getFromSite() {
		return fromSite;
	}
	public void setFromSite(Site fromSite) {
		this.fromSite = fromSite;
	}
	public Site getToSite() {
		return toSite;
	}
	public void setToSite(Site toSite) {
		this.toSite = toSite;
	}
	public Site getFirstMidwaySite() {
		return firstMidwaySite;
	}
	public void setFirstMidwaySite(Site firstMidwaySite) {
		this.firstMidwaySite = firstMidwaySite;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Site getSecondMidwaySite() {
		return secondMidwaySite;
	}
	public void setSecondMidwaySite(Site secondMidwaySiteId) {
		this.secondMidwaySite = secondMidwaySiteId;
	}
	public Site getThirdMidwaySite() {
		return thirdMidwaySite;
	}
	public void setThirdMidwaySite(Site thirdMidwaySite) {
		this.thirdMidwaySite = thirdMidwaySite;
	}
	public Site getFourthMidwaySite() {
		return fourthMidwaySite;
	}
	public void setFourthMidwaySite(Site fourthMidwaySite) {
		this.fourthMidwaySite = fourthMidwaySite;
	}
	public Site getFifthMidwaySite() {
		return fifthMidwaySite;
	}
	public void setFifthMidwaySite(Site fifthMidwaySite) {
		this.fifthMidwaySite = fifthMidwaySite;
	}
	
	
	
}
