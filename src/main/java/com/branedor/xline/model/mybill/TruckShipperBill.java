/*
 * Empty BaseModel subclass: no fields, only a fixed serialVersionUID.
 */
package com.branedor.xline.model.mybill;

import com.branedor.xline.model.BaseModel;

public class TruckShipperBill extends BaseModel {

	private static final long serialVersionUID = -2569634347261780203L;

}
