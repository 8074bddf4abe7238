/*
 * Adds no fields beyond BaseModel; only the serialization constant is declared.
 */
package com.branedor.xline.model;

public class BankAccount extends BaseModel {

	private static final long serialVersionUID = -7543638128431541974L;

}
