/*
 * Single right made of a numeric id and a rightName, each stored and returned unchanged by its
 * accessors.
 */
package com.branedor.xline.model;

public class SysRight extends BaseModel {

	private static final long serialVersionUID = -3266067976823732584L;

	private Long id;

	private String rightName;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getRightName() {
		return rightName;
	}

	public void setRightName(String rightName) {
		this.rightName = rightName;
	}

}
