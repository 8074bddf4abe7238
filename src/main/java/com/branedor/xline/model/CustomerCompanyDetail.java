/*
 * Declares a BaseModel subtype that adds no fields, only its serialization version.
 */
package com.branedor.xline.model;

public class CustomerCompanyDetail extends BaseModel {

	private static final long serialVersionUID = -5523044317539782330L;

}
