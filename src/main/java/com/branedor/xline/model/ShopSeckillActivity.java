/*
 * Only a serialVersionUID; no fields are added over BaseModel.
 */
package com.branedor.xline.model;

public class ShopSeckillActivity extends BaseModel {

	private static final long serialVersionUID = -3427432186949220231L;

}
