/*
 * Empty subclass of BaseModel holding only its serialization version id.
 */
package com.branedor.xline.model;

public class TruckDriverApply extends BaseModel {

	private static final long serialVersionUID = -9154354826860611657L;

}
