/*
 * Model type declaring only a serialization version id.
 */
package com.branedor.xline.model.finance;

import com.branedor.xline.model.BaseModel;

public class AccountVoucherNote extends BaseModel {

	private static final long serialVersionUID = -8104736779693622418L;

}
