/*
 * Model that adds one receive time to BaseModel; the setter stores the given Date reference and
 * the getter returns that same reference.
 */
package com.branedor.xline.model.getVehiclePosition;

import com.branedor.xline.model.BaseModel;
import java.util.Date;

public class TrackPhoneGet extends BaseModel {

	private static final long serialVersionUID = 1654978218955061909L;

	private Date receiveTime;

	public Date getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(Date receiveTime) {
		this.receiveTime = receiveTime;
	}

}
