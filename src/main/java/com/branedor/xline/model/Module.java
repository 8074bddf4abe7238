/*
 * Empty subclass of BaseModel that declares just its own serialVersionUID.
 */
package com.branedor.xline.model;

public class Module extends BaseModel {

	private static final long serialVersionUID = -4891362150451330138L;

}
