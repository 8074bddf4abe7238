/*
 * Declares a BaseModel subtype that adds no fields, only its serialization version.
 */
package com.branedor.xline.model;

public class FromToSiteRoute extends BaseModel {

	private static final long serialVersionUID = 4047346528160493021L;

}
