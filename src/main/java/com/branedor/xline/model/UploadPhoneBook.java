/*
 * Empty model type whose sole member is a serialization version id.
 */
package com.branedor.xline.model;

public class UploadPhoneBook extends BaseModel {

	private static final long serialVersionUID = -4167893713505700590L;

}
