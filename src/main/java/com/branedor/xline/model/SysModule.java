/*
 * Module record made of an id, a moduleName and the list of SysRight entries grouped under it. The
 * list starts null and is stored exactly as given.
 */
package com.branedor.xline.model;

import java.util.List;

public class SysModule extends BaseModel {

	private static final long serialVersionUID = 449973761367949207L;

	private Long id;

	private String moduleName;

	private List<SysRight> sysRightList;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public List<SysRight> getSysRightList() {
		return sysRightList;
	}

	public void setSysRightList(List<SysRight> sysRightList) {
		this.sysRightList = sysRightList;
	}

}
