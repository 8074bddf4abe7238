package com.branedor.xline.model.finance;

import com.branedor.xline.model.BaseModel;

public class Accountsubject extends BaseModel {

	private static final long serialVersionUID = -6540932602250141804L;

}
