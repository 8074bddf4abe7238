/*
 * Declares nothing beyond a serialization version id.
 */
package com.branedor.xline.model;

public class VerifyInfo extends BaseModel {

	private static final long serialVersionUID = 7344007759329943465L;

}
