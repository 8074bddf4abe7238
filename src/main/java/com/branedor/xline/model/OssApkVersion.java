/*
 * Subclass of BaseModel with no members except a serialVersionUID.
 */
package com.branedor.xline.model;

public class OssApkVersion extends BaseModel {

	private static final long serialVersionUID = 1764039720986811361L;

}
