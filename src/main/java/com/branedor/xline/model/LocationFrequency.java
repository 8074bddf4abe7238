/*
 * Wraps a single location code string, which reads null until setLocationCode is called.
 */
package com.branedor.xline.model;

public class LocationFrequency extends BaseModel {

	private static final long serialVersionUID = -2435170452419075920L;

	private String locationCode;

	public String getLocationCode() {
		return locationCode;
	}

	public void setLocationCode(String locationCode) {
		this.locationCode = locationCode;
	}

}
