/*
 * Empty BaseModel subclass: no fields, only a fixed serialVersionUID.
 */
package com.branedor.xline.model.pay;

import com.branedor.xline.model.BaseModel;

public class CreateaPP extends BaseModel {

	private static final long serialVersionUID = 791547758749882656L;

}
