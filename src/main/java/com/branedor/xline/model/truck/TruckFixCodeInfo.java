/*
 * Empty BaseModel subclass with no fields beyond its serialVersionUID.
 */
package com.branedor.xline.model.truck;

import com.branedor.xline.model.BaseModel;

public class TruckFixCodeInfo extends BaseModel {

	private static final long serialVersionUID = -3101175884961558032L;

}
