/*
 * Empty BaseModel subclass that declares only a fixed serialVersionUID.
 */
package com.branedor.xline.model.mybill;

import com.branedor.xline.model.BaseModel;

public class RequireDetail extends BaseModel {

	private static final long serialVersionUID = -4956205507496757028L;

}
