/*
 * Empty model type holding just its serialization version id.
 */
package com.branedor.xline.model.bigTruck;

import com.branedor.xline.model.BaseModel;

public class PushOrderHead extends BaseModel {

	private static final long serialVersionUID = 2263283613594086383L;

}
