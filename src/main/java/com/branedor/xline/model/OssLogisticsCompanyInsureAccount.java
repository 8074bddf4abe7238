/*
 * Adds nothing to BaseModel apart from a fixed serialVersionUID.
 */
package com.branedor.xline.model;

public class OssLogisticsCompanyInsureAccount extends BaseModel {

	private static final long serialVersionUID = 8025070719806984756L;

}
