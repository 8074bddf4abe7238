/*
 * A route's from and to labels, origin area code and id, with no Gson annotations.
 */
package com.drarilin.androidapp.business.userinfo;

public class RouteInfo
{
	public String from;
	public String to;
	public String fromAreaCode;
	public String routeId;
}
