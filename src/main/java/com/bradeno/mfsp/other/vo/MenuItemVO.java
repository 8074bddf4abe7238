/*
 * Serializable holder of an icon resource id and a menu name, with no logic beyond getters and
 * setters.
 */
package com.bradeno.mfsp.other.vo;

import java.io.Serializable;

/**
 * 菜单项：图标和名称
 */
public class MenuItemVO implements Serializable {

	private int imgId;
	private String menuname;

	public int getImgId() {
		return imgId;
	}

	public void setImgId(int imgId) {
		this.imgId = imgId;
	}

	public String getMenuname() {
		return menuname;
	}

	public void setMenuname(String menuname) {
		this.menuname = menuname;
	}
}
