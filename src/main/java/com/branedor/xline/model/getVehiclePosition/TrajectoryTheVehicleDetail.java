/*
 * Empty BaseModel subclass: it adds no fields, only a fixed serialVersionUID.
 */
package com.branedor.xline.model.getVehiclePosition;

import com.branedor.xline.model.BaseModel;

public class TrajectoryTheVehicleDetail extends BaseModel {

	private static final long serialVersionUID = 2749657539907313803L;

}
