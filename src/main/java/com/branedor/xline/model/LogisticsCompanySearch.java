/*
 * Declares a BaseModel subtype that adds no fields, only its serialization version.
 */
package com.branedor.xline.model;

public class LogisticsCompanySearch extends BaseModel {

	private static final long serialVersionUID = -8708144748824021730L;

}
