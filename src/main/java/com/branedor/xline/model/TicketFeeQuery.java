/*
 * Empty model type that adds only a serialization version id to BaseModel.
 */
package com.branedor.xline.model;

public class TicketFeeQuery extends BaseModel {

	private static final long serialVersionUID = 5738020472060908846L;

}
