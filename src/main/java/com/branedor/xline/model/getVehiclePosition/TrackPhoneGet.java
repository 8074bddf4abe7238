package com.branedor.xline.model.getVehiclePosition;

import com.branedor.xline.model.BaseModel;

public class TrackPhoneGet extends BaseModel {

	private static final long serialVersionUID = 3799300442675417160L;

}
