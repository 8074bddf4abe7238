/*
 * Declares nothing but its serialization version id.
 */
package com.branedor.xline.model.getVehiclePosition;

import com.branedor.xline.model.BaseModel;

public class LastPositionThePhoneGet extends BaseModel {

	private static final long serialVersionUID = -3360151805116376916L;

}
