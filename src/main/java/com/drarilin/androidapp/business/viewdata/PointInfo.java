/*
 * Wraps a Site with expand and checked flags for list display.
 */
package com.drarilin.androidapp.business.viewdata;

import com.branedor.lib.db.city.CityDbManager;
import com.branedor.xline.model.Site;

import java.io.Serializable;

public class PointInfo implements Serializable {

	private static final long serialVersionUID = -2145266866892034438L;

	public Site site;

	public boolean isExpand;

	public boolean isChecked;

	/**
	 * Overwrites the site's location code in place with what CityDbManager.getLast returns for it;
	 * site must not be null.
	 */
	public void convertToLastCode() {
		site.setLocationCode(CityDbManager.getLast(site
				.getLocationCode()));
	}

}
