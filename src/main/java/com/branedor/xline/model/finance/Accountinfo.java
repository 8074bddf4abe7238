/*
 * Empty BaseModel subclass with only a serialization version id.
 */
package com.branedor.xline.model.finance;

import com.branedor.xline.model.BaseModel;

public class Accountinfo extends BaseModel {

	private static final long serialVersionUID = -1589410942195936322L;

}
