/*
 * Empty BaseModel subclass with no fields beyond its serialVersionUID.
 */
package com.branedor.xline.model.pay;

import com.branedor.xline.model.BaseModel;

public class HylWeixin extends BaseModel {

	private static final long serialVersionUID = -2133143766807448530L;

}
