package com.branedor.xline.model.pay;

import com.branedor.xline.model.BaseModel;

public class BindcardInfo extends BaseModel {

	private static final long serialVersionUID = -2803883061842618294L;

}
