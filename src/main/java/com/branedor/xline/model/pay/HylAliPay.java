/*
 * Empty BaseModel subclass declaring only a fixed serialVersionUID.
 */
package com.branedor.xline.model.pay;

import com.branedor.xline.model.BaseModel;

public class HylAliPay extends BaseModel {

	private static final long serialVersionUID = -5620188667235343979L;

}
