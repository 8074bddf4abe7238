/*
 * Declares only a serialVersionUID and inherits the rest from BaseModel.
 */
package com.branedor.xline.model;

public class SmsOrder extends BaseModel {

	private static final long serialVersionUID = -7251601636236964826L;

}
