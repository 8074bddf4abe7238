/*
 * Carries an area code and its count string for Gson, plus a display name, list state flags and
 * child areas for a nested list.
 */
package com.drarilin.androidapp.business.userinfo;

import com.google.gson.annotations.Expose;
import com.branedor.lib.db.city.CityDbManager;

import java.util.List;

public class AreaCountQuery
{
	@Expose
	public String areaCode;
	@Expose
	public String num;
	public String name;
	public boolean isExpand;
	public boolean isSelect;
	public List<AreaCountQuery> childs;
	
	
	/**
	 * Returns nothing despite its name: it looks up areaCode in the city database and overwrites
	 * name, so set areaCode before calling it.
	 */
	public void getName()
	{
		CityDbManager sql = CityDbManager.getInstance();
		name=sql.getCityName(areaCode);
	}
}
