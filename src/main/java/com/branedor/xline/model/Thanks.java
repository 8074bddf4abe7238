/*
 * Empty model class whose only declaration is a serialVersionUID.
 */
package com.branedor.xline.model;

public class Thanks extends BaseModel {

	private static final long serialVersionUID = -8639872332682173136L;

}
