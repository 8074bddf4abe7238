/*
 * Declares a BaseModel subtype that adds no fields, only its serialization version.
 */
package com.branedor.xline.model;

public class Location extends BaseModel {

	private static final long serialVersionUID = -2900904568782296338L;

}
