/*
 * One fee entry: fee type, money amount and bak, all strings exposed to Gson.
 */
package com.drarilin.androidapp.business.userinfo;

import com.google.gson.annotations.Expose;

public class FreightFee
{
	@Expose
	public String feeType;
	@Expose
	public String money;
	@Expose
	public String bak;
}
