/*
 * Declares nothing but a serialization version id; any state comes from BaseModel.
 */
package com.branedor.xline.model;

public class TruckBillCollectionDetail extends BaseModel {

	private static final long serialVersionUID = 9103813103464486435L;

}
