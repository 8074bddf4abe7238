/*
 * Empty BaseModel subclass declaring only a fixed serialVersionUID.
 */
package com.branedor.xline.model.tradingStatistics;

import com.branedor.xline.model.BaseModel;

public class TruckOrderDetails extends BaseModel {

	private static final long serialVersionUID = -6304815894867849990L;

}
