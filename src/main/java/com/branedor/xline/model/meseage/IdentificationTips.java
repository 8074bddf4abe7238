/*
 * Empty BaseModel subclass with no fields beyond its fixed serialVersionUID.
 */
package com.branedor.xline.model.meseage;

import com.branedor.xline.model.BaseModel;

public class IdentificationTips extends BaseModel {

	private static final long serialVersionUID = 3467704183595690823L;

}
