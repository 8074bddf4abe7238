/*
 * No fields of its own; only a serialization version id is declared.
 */
package com.branedor.xline.model;

public class Truckevaluation extends BaseModel {

	private static final long serialVersionUID = -7255814067710625682L;

}
