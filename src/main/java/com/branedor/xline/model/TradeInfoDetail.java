/*
 * Model type with no fields of its own; only a serialization version id is declared.
 */
package com.branedor.xline.model;

public class TradeInfoDetail extends BaseModel {

	private static final long serialVersionUID = -3311369464524910246L;

}
