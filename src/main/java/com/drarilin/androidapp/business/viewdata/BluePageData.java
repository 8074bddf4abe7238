/*
 * Tree node for an expandable list that holds route totals at a location level, with expand and
 * select flags and child nodes.
 */
package com.drarilin.androidapp.business.viewdata;

import com.branedor.xline.enums.LocationLevelDefine;
import com.branedor.xline.model.RouteTotal;

import java.util.List;

public class BluePageData {
	public LocationLevelDefine childLevel;

	public RouteTotal routeTotal;

	public boolean isExpand;

	public boolean isSelect;

	public List<BluePageData> childs;
}
