/*
 * Saves sender contact records in tbl_contact_info and reads them back as ContactInfoDB objects.
 * An insert first makes sure the table exists. It then scans every stored contact and updates rows
 * whose senderName equals the new name, or inserts a new row when no name matches. The row mapper
 * reads the name from the senderName column, which is the column the update's where clause uses.
 */
package com.drarilin.androidapp.db.dao;

import android.content.Context;
import android.database.Cursor;

import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.db.DBContent;
import com.drarilin.androidapp.db.Database;
import com.drarilin.androidapp.db.SQLiteTemplate;
import com.drarilin.androidapp.db.bean.ContactInfoDB;

import java.util.List;

public class ContactInfoDao {

	private SQLiteTemplate mSqlTemplate;

	public ContactInfoDao(Context context) {
		// The table check goes through App.mDb, while the writes go through this template.
		mSqlTemplate =new SQLiteTemplate(Database.getInstance(context, App.getDbName()).getSQLiteOpenHelper());
		if (!App.mDb.tabIsExist("tbl_contact_info")) {
			mSqlTemplate.getDb(true).execSQL(DBContent.ContactInfoTable.getCreateSQL());
		}
	}

	/**
	 * 插入联系人信息
	 */
	public long insertContact(ContactInfoDB contact) {
		// Checked again here so the insert still finds the table if it is missing at call time.
		if (!App.mDb.tabIsExist("tbl_contact_info")) {
			mSqlTemplate.getDb(true).execSQL(DBContent.ContactInfoTable.getCreateSQL());
		}
		// Every stored contact is loaded for the name search, so the cost grows with the table
		// size.
		List<ContactInfoDB> list = fetchContacts();
		if (list != null) {
			for (ContactInfoDB info : list) {
				// Stored rows with a null name are skipped; comparison is
				// case-sensitive.
				if (info.name != null && info.name.equals(contact.name)) {
					// Returns the number of rows updated, not a row id. A null contact.name never
					// matches and falls through to the insert.
					return mSqlTemplate.getDb(true).update("tbl_contact_info", ContactInfoDB.makeContactValues(contact), "senderName=?", new String[] { "" + contact.name });
				}
			}
		}
		// Returns the new row id, or -1 if the insert fails.
		return mSqlTemplate.getDb(true).insert("tbl_contact_info", null, ContactInfoDB.makeContactValues(contact));
	}

	/**
	 * 获取联系人列表
	 *
	 * @return 联系人列表
	 */
	public List<ContactInfoDB> fetchContacts() {
		StringBuilder sql = new StringBuilder();
		sql.append("select * from ").append("tbl_contact_info");

		return mSqlTemplate.queryForListBySql(sql.toString(), mRowMapperBasis, null);

	}


	/**
	 * Columns are looked up by name, so the query must select senderName, senderAddress,
	 * senderCompany, senderPhone and contactId.
	 */
	private static final SQLiteTemplate.RowMapper<ContactInfoDB> mRowMapperBasis = new SQLiteTemplate.RowMapper<ContactInfoDB>() {

		@Override
		public ContactInfoDB mapRow(Cursor cursor, int rowNum) {
			ContactInfoDB contact = new ContactInfoDB();
			contact.contactId = cursor.getInt(cursor.getColumnIndex("contactId"));
			contact.name = cursor.getString(cursor.getColumnIndex("senderName"));
			contact.address = cursor.getString(cursor.getColumnIndex("senderAddress"));
			contact.company= cursor.getString(cursor.getColumnIndex("senderCompany"));
			contact.phone= cursor.getString(cursor.getColumnIndex("senderPhone"));


			return contact;
		}
	};
}
