/*
 * Wraps a single order id string so it maps to a one-field JSON object.
 */
package com.drarilin.androidapp.business.userinfo;

import com.google.gson.annotations.Expose;

public class OrderId
{
	@Expose
	public String orderId;
}
