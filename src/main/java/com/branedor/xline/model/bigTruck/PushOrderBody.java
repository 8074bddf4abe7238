/*
 * Declares only a serialization version id on BaseModel.
 */
package com.branedor.xline.model.bigTruck;

import com.branedor.xline.model.BaseModel;

public class PushOrderBody extends BaseModel {

	private static final long serialVersionUID = 4966744715435462415L;

}
