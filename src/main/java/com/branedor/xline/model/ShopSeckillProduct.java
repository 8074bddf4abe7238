/*
 * Empty BaseModel subclass whose only declaration is its serialVersionUID.
 */
package com.branedor.xline.model;

public class ShopSeckillProduct extends BaseModel {

	private static final long serialVersionUID = 6518390042474665439L;

}
