/*
 * Carries a contact's details as ContentValues; contactId defaults to the creation time in
 * milliseconds, and name, company, phone and address are stored under the senderName,
 * senderCompany, senderPhone and senderAddress columns.
 */
package com.drarilin.androidapp.db.bean;

import android.content.ContentValues;

/**
 * 联系人信息类
 */
public class ContactInfoDB {

	public long contactId = System.currentTimeMillis();
	public String name;
	public String company;
	public String phone;
	public String address;

	public static ContentValues makeContactValues(ContactInfoDB contact) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("contactId",
				contact.contactId);
		initialValues.put("senderName", contact.name);
		initialValues.put("senderCompany", contact.company);
		initialValues.put("senderPhone", contact.phone);
		initialValues.put("senderAddress", contact.address);
		return initialValues;
	}
}
