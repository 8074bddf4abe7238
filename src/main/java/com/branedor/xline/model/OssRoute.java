/*
 * Declares just a serialVersionUID; everything else is inherited from BaseModel.
 */
package com.branedor.xline.model;

public class OssRoute extends BaseModel {

	private static final long serialVersionUID = 7360373013297124699L;

}
