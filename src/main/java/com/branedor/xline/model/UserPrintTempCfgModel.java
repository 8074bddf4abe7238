/*
 * Model type declaring only its serialization version id.
 */
package com.branedor.xline.model;

public class UserPrintTempCfgModel extends BaseModel {

	private static final long serialVersionUID = -5175552941754116473L;

}
