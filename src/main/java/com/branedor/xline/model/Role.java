/*
 * Holds only a nullable Long id on top of whatever BaseModel provides.
 */
package com.branedor.xline.model;

public class Role extends BaseModel {

	private static final long serialVersionUID = -3250059816633900537L;

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

}
