/*
 * Empty BaseModel subclass: it adds no fields, only a serialVersionUID.
 */
package com.branedor.xline.model.mybill;

import com.branedor.xline.model.BaseModel;

public class TruckDriverDeposit extends BaseModel {

	private static final long serialVersionUID = 3695068442711396663L;

}
