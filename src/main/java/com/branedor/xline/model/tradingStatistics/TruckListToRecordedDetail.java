/*
 * Empty BaseModel subclass: no fields, only a fixed serialVersionUID.
 */
package com.branedor.xline.model.tradingStatistics;

import com.branedor.xline.model.BaseModel;

public class TruckListToRecordedDetail extends BaseModel {

	private static final long serialVersionUID = -6748720148419879779L;

}
