/*
 * Empty extension of BaseModel with only a serialVersionUID declared.
 */
package com.branedor.xline.model;

public class PdfFile extends BaseModel {

	private static final long serialVersionUID = -2050681982341126819L;

}
