/*
 * Empty BaseModel subclass: no fields, only a fixed serialVersionUID.
 */
package com.branedor.xline.model.mybill;

import com.branedor.xline.model.BaseModel;

public class OrderDailyDetail extends BaseModel {

	private static final long serialVersionUID = 8205646511526233802L;

}
