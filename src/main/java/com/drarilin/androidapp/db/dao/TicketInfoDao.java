/*
 * Adds ticket records to tbl_ticket_info and reads them back. Reads return whole rows through a
 * mapper that fills every sender and receiver field, or one column at a time for eight sender and
 * receiver fields. Unlike the cargo and contact DAOs, inserts never look for an existing row, so
 * each call adds a new row. The table is created only in insertTicket, not in the constructor.
 */
package com.drarilin.androidapp.db.dao;

import android.content.Context;
import android.database.Cursor;

import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.business.viewdata.TicketInfoDB;
import com.drarilin.androidapp.db.DBContent;
import com.drarilin.androidapp.db.Database;
import com.drarilin.androidapp.db.SQLiteTemplate;

import java.util.List;

public class TicketInfoDao {
	private SQLiteTemplate mSqlTemplate;

	public TicketInfoDao(Context context) {
		// The constructor creates no table, so the fetch methods need the table to exist already.
		mSqlTemplate = new SQLiteTemplate(Database.getInstance(context, App.getDbName()).getSQLiteOpenHelper());
	}

	/**
	 * 插入行李单信息
	 */
	public long insertTicket(TicketInfoDB bill) {
		// Creates the table on demand before the first insert.
		if (!App.mDb.tabIsExist("tbl_ticket_info")) {
			mSqlTemplate.getDb(true).execSQL(DBContent.TicketInfoTable.getCreateSQL());
		}

		// Returns the new row id, or -1 if the insert fails.
		return mSqlTemplate.getDb(true).insert("tbl_ticket_info", null, TicketInfoDB.makeContactValues(bill));

	}

	/**
	 * 获取行李单列表
	 *
	 * @return 行李单列表
	 */
	public List<TicketInfoDB> fetchTickets() {
		StringBuilder sql = new StringBuilder();
		sql.append("select * from ").append("tbl_ticket_info");

		// Returns every ticket row; columns are read by name in mRowMapperBasis.
		return mSqlTemplate.queryForListBySql(sql.toString(), mRowMapperBasis, null);

	}

	/**
	 * Gives one string per ticket row in the order SQLite returns them, with duplicates and nulls
	 * kept. The other fetchSender and fetchReceiver methods work the same way on their own column.
	 */
	public List<String> fetchSenderNames() {
		StringBuilder sql = new StringBuilder();
		sql.append("select ").append("senderName").append(" from ").append("tbl_ticket_info");

		// The row mapper reads column 0, which is the single column selected above.
		return mSqlTemplate.queryForListBySql(sql.toString(), row, null);

	}

	/**
	 * Same pattern as fetchSenderNames, for senderAddress.
	 */
	public List<String> fetchSenderAddresses() {
		StringBuilder sql = new StringBuilder();
		sql.append("select ").append("senderAddress").append(" from ").append("tbl_ticket_info");
		return mSqlTemplate.queryForListBySql(sql.toString(), row, null);
	}

	public List<String> fetchSenderCompanys() {
		StringBuilder sql = new StringBuilder();
		sql.append("select ").append("senderCompany").append(" from ").append("tbl_ticket_info");

		return mSqlTemplate.queryForListBySql(sql.toString(), row, null);

	}

	public List<String> fetchSenderPhones() {
		StringBuilder sql = new StringBuilder();
		sql.append("select ").append("senderPhone").append(" from ").append("tbl_ticket_info");

		return mSqlTemplate.queryForListBySql(sql.toString(), row, null);

	}

	/**
	 * Same single-column pattern, for the receiver side.
	 */
	public List<String> fetchReceiverNames() {
		StringBuilder sql = new StringBuilder();
		sql.append("select ").append("receiverName").append(" from ").append("tbl_ticket_info");

		return mSqlTemplate.queryForListBySql(sql.toString(), row, null);

	}

	public List<String> fetchReceiverAddresses() {
		StringBuilder sql = new StringBuilder();
		sql.append("select ").append("receiverAddress").append(" from ").append("tbl_ticket_info");

		return mSqlTemplate.queryForListBySql(sql.toString(), row, null);

	}

	public List<String> fetchReceiverCompanys() {
		StringBuilder sql = new StringBuilder();
		sql.append("select ").append("receiverCompany").append(" from ").append("tbl_ticket_info");

		return mSqlTemplate.queryForListBySql(sql.toString(), row, null);

	}

	public List<String> fetchReceiverPhones() {
		StringBuilder sql = new StringBuilder();
		sql.append("select ").append("receiverPhone").append(" from ").append("tbl_ticket_info");

		return mSqlTemplate.queryForListBySql(sql.toString(), row, null);

	}

	/**
	 * Fills every ticket field by column name, so it fits only select * queries on this table.
	 */
	private static final SQLiteTemplate.RowMapper<TicketInfoDB> mRowMapperBasis = new SQLiteTemplate.RowMapper<TicketInfoDB>() {

		@Override
		public TicketInfoDB mapRow(Cursor cursor, int rowNum) {
			TicketInfoDB ticket = new TicketInfoDB();
			ticket.ticketId = cursor.getInt(cursor.getColumnIndex("ticketId"));
			ticket.senderName = cursor.getString(cursor.getColumnIndex("senderName"));
			ticket.senderAddress = cursor.getString(cursor.getColumnIndex("senderAddress"));
			ticket.senderCompany = cursor.getString(cursor.getColumnIndex("senderCompany"));
			ticket.senderPhone = cursor.getString(cursor.getColumnIndex("senderPhone"));
			ticket.receiverName = cursor.getString(cursor.getColumnIndex("receiverName"));
			ticket.receiverAddress = cursor.getString(cursor.getColumnIndex("receiverAddress"));
			ticket.receiverCompany = cursor.getString(cursor.getColumnIndex("receiverCompany"));
			ticket.receiverPhone = cursor.getString(cursor.getColumnIndex("receiverPhone"));
			return ticket;
		}
	};

	/**
	 * Reads only the first column as text, so it suits the one-column queries above.
	 */
	private static final SQLiteTemplate.RowMapper<String> row = new SQLiteTemplate.RowMapper<String>() {

		@Override
		public String mapRow(Cursor cursor, int rowNum) {
			return cursor.getString(0);
		}
	};
}
