package com.branedor.xline.model.finance;

import com.branedor.xline.model.BaseModel;

public class AccountVoucherStatistics extends BaseModel {

	private static final long serialVersionUID = -5623819763328195510L;

}
