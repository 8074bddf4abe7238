/*
 * Adds no fields or methods, only a serialVersionUID over BaseModel.
 */
package com.branedor.xline.model;

public class ModifyShipperDetil extends BaseModel {

	private static final long serialVersionUID = -3873716237093073575L;

}
