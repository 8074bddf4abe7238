package com.branedor.xline.model.pay;

import com.branedor.xline.model.BaseModel;

public class RealnameApply extends BaseModel {

	private static final long serialVersionUID = -8402669308362702799L;

}
