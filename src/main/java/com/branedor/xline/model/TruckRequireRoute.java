/*
 * Declares only a serialization version id on top of BaseModel.
 */
package com.branedor.xline.model;

public class TruckRequireRoute extends BaseModel {

	private static final long serialVersionUID = -1586614198713463657L;

}
