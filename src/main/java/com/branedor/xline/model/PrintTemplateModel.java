/*
 * Empty model class; the serialVersionUID is all it declares.
 */
package com.branedor.xline.model;

public class PrintTemplateModel extends BaseModel {

	private static final long serialVersionUID = -8441551505537164062L;

}
