/*
 * Empty BaseModel subclass; the serialVersionUID is its only declaration.
 */
package com.branedor.xline.model;

public class OssCargoInfo extends BaseModel {

	private static final long serialVersionUID = -2485159731932555351L;

}
