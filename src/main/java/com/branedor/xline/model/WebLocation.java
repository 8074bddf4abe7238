/*
 * Model type with no state of its own apart from BaseModel.
 */
package com.branedor.xline.model;

public class WebLocation extends BaseModel {

	private static final long serialVersionUID = 6968845920056247171L;

}
