/*
 * Declares no fields, just its serialVersionUID constant.
 */
package com.branedor.xline.model;

public class ShipperTicketSearch extends BaseModel {

	private static final long serialVersionUID = 6997880002667859290L;

}
