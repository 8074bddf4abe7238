package com.branedor.xline.model.finance;

import com.branedor.xline.model.BaseModel;

public class AccountVoucher extends BaseModel {

	private static final long serialVersionUID = 755799217641314654L;

}
