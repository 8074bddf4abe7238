/*
 * Holds no fields; only a serialization version id is declared.
 */
package com.branedor.xline.model;

public class WeiZhangInfo extends BaseModel {

	private static final long serialVersionUID = -5567491828178948166L;

}
