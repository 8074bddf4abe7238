/*
 * BaseModel subclass declaring only a serialVersionUID and no state.
 */
package com.branedor.xline.model;

public class OssQuote extends BaseModel {

	private static final long serialVersionUID = -4284959797295172677L;

}
