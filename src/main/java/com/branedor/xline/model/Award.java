/*
 * Declares no properties of its own; everything it has comes from BaseModel.
 */
package com.branedor.xline.model;

public class Award extends BaseModel {

	private static final long serialVersionUID = -3111988521936165876L;

}
