/*
 * Search model adding only a serialVersionUID to BaseModel.
 */
package com.branedor.xline.model;

public class ShipperCustomerSearch extends BaseModel {

	private static final long serialVersionUID = 9007244883560380876L;

}
