/*
 * Empty subclass of BaseModel that adds only a serialization version constant.
 */
package com.branedor.xline.model;

public class AppMessage extends BaseModel {

	private static final long serialVersionUID = 3434720092381446544L;

}
