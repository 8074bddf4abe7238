/*
 * Flat record of a ticket id with sender and receiver name, address, company and phone, plus a
 * helper that turns it into ContentValues for a database write.
 */
package com.drarilin.androidapp.business.viewdata;

import android.content.ContentValues;

public class TicketInfoDB {
	public long ticketId;
	public String senderName;// 发货人名称
	public String senderAddress;// 发货人地址
	public String senderCompany;// 发货人单位
	public String senderPhone;// 发货人电话
	public String receiverName;// 收货人名称
	public String receiverAddress;// 收货人地址
	public String receiverCompany;// 收货人单位
	public String receiverPhone;// 收货人电话

	/**
	 * Each key equals its field name, so it must match the table's column name; null string fields
	 * are stored as null values. ticket must not be null, and each call returns a new
	 * ContentValues.
	 */
	public static ContentValues makeContactValues(TicketInfoDB ticket) {
		ContentValues initialValues = new ContentValues();

		initialValues.put("ticketId", ticket.ticketId);
		initialValues.put("senderName", ticket.senderName);
		initialValues
				.put("senderAddress", ticket.senderAddress);
		initialValues.put("senderCompany",
				ticket.senderCompany);
		initialValues.put("senderPhone", ticket.senderPhone);
		initialValues.put("receiverName", ticket.receiverName);
		initialValues.put("receiverAddress",
				ticket.receiverAddress);
		initialValues.put("receiverCompany",
				ticket.receiverCompany);
		initialValues
				.put("receiverPhone", ticket.receiverPhone);

		return initialValues;
	}
}
