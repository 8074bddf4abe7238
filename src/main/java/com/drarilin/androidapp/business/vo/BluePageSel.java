package com.drarilin.androidapp.business.vo;

import com.branedor.xline.model.BluePage;

import java.io.Serializable;

/**
 * Wraps a blue page with expand and select state for list display.
 */
public class BluePageSel implements Serializable {
	public BluePage bluePage;
	public boolean isExpand;
	public boolean isSelect;

	public BluePageSel(BluePage bluePage) {
		this.bluePage = bluePage;
	}
}
