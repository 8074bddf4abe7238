/*
 * Carries no fields of its own, only a serialVersionUID constant.
 */
package com.branedor.xline.model;

public class OssBluePage extends BaseModel {

	private static final long serialVersionUID = 5714301365231214891L;

}
