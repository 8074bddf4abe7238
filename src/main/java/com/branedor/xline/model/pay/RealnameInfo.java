package com.branedor.xline.model.pay;

import com.branedor.xline.model.BaseModel;

public class RealnameInfo extends BaseModel {

	private static final long serialVersionUID = -8167017211926570466L;

}
