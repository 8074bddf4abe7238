/*
 * Declares nothing but a serialVersionUID on top of BaseModel.
 */
package com.branedor.xline.model;

public class PublishDynamicHead extends BaseModel {

	private static final long serialVersionUID = 1041470627702131236L;

}
