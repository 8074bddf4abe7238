/*
 * Adds no fields or methods, only a serialVersionUID constant.
 */
package com.branedor.xline.model;

public class PrintFiledCfgModel extends BaseModel {

	private static final long serialVersionUID = -5186966246964968131L;

}
