/*
 * BaseModel subclass whose only declaration is a serialVersionUID.
 */
package com.branedor.xline.model;

public class Position extends BaseModel {

	private static final long serialVersionUID = 5610373699835673364L;

}
