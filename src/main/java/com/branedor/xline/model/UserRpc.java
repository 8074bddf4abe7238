/*
 * Empty BaseModel subclass carrying only a serialization version id.
 */
package com.branedor.xline.model;

public class UserRpc extends BaseModel {

	private static final long serialVersionUID = -4226106948922498240L;

}
