/*
 * Declares a BaseModel subtype that adds no fields, only its serialization version.
 */
package com.branedor.xline.model;

public class DriverSignUp extends BaseModel {

	private static final long serialVersionUID = -2964695730838720192L;

}
