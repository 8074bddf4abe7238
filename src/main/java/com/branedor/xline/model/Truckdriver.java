/*
 * Empty model type; its sole member is the serialization version id.
 */
package com.branedor.xline.model;

public class Truckdriver extends BaseModel {

	private static final long serialVersionUID = -8174916062616668471L;

}
