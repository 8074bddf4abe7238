/*
 * Describes one goods line (name, count, packing, weight, volume, amount), all as strings, and can
 * travel through Java serialization.
 */
package com.drarilin.androidapp.business.userinfo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Commodity implements Serializable
{
	private static final long serialVersionUID = 6153332877874199618L;
	@Expose
	public String name;
	@Expose
	public String num;
	@Expose
	public String pack;
	@Expose
	public String weight;
	@Expose
	public String volume;
	@Expose
	public String amount;
	public boolean isSelect;
}
