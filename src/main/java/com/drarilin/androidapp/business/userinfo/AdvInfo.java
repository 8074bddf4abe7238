/*
 * Pairs an advertisement image string with a logistics id, both marked for Gson.
 */
package com.drarilin.androidapp.business.userinfo;

import com.google.gson.annotations.Expose;

public class AdvInfo
{
	@Expose
	public String advImg;
	@Expose
	public String logisticsId;
}
