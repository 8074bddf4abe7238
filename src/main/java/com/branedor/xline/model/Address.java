/*
 * Data holder for an address that carries only a location code string, with a getter and setter.
 */
package com.branedor.xline.model;

public class Address extends BaseModel {

	private static final long serialVersionUID = -2210586884322668721L;

	private String locationCode;

	public String getLocationCode() {
		return locationCode;
	}

	public void setLocationCode(String locationCode) {
		this.locationCode = locationCode;
	}

}
