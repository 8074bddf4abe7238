/*
 * BaseModel subclass with no members apart from a serialVersionUID.
 */
package com.branedor.xline.model;

public class ThanksCompany extends BaseModel {

	private static final long serialVersionUID = -4065215887965091331L;

}
