/*
 * Empty BaseModel subclass that adds just a serialization version id.
 */
package com.branedor.xline.model;

public class Truckrequirelog extends BaseModel {

	private static final long serialVersionUID = -7865457869134008472L;

}
