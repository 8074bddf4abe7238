/*
 * Empty BaseModel subclass with no fields beyond a fixed serialVersionUID.
 */
package com.branedor.xline.model.mybill;

import com.branedor.xline.model.BaseModel;

public class TruckDriverDepositDetail extends BaseModel {

	private static final long serialVersionUID = 571119691549225019L;

}
