/*
 * Adds nothing to BaseModel except a fixed serialVersionUID.
 */
package com.branedor.xline.model;

public class SupplierCompanyDetail extends BaseModel {

	private static final long serialVersionUID = -2114079696006586464L;

}
