/*
 * Model type with no fields of its own beyond BaseModel.
 */
package com.branedor.xline.model.getVehiclePosition;

import com.branedor.xline.model.BaseModel;

public class TrackPhoneDetail extends BaseModel {

	private static final long serialVersionUID = -8121565722829968503L;

}
