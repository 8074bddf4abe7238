/*
 * Model type with no fields beyond BaseModel; it declares just a serialization version id.
 */
package com.branedor.xline.model;

public class TruckModel extends BaseModel {

	private static final long serialVersionUID = -8538137598913142362L;

}
