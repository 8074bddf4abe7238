/*
 * Declares nothing beyond a serialVersionUID; all behaviour comes from BaseModel.
 */
package com.branedor.xline.model;

public class MsgObj extends BaseModel {

	private static final long serialVersionUID = -3122393783135584019L;

}
