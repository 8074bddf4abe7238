/*
 * Holds the table and column names, plus the SQL that creates each local SQLite table. Each nested
 * class pairs a TABLE_NAME, a Columns class of column-name constants, and a getCreateSQL that
 * joins them into one CREATE TABLE statement. Code that reads or writes a table should use these
 * constants so that names match the schema. Only the chat contacts table uses IF NOT EXISTS; for
 * the others SQLite raises an error if the table already exists. CustomerInfoTable also supplies
 * an ALTER statement that adds its type column.
 */
package com.drarilin.androidapp.db;

import android.provider.BaseColumns;

/**
 * 创建表的类
 */
public class DBContent {


	/**
	 * 聊天联系人
	 */
	public static class ChatContacts {
		public static final String TABLE_NAME = "tb_chat_contacts";

		public static class Columns {
			/**
			 * BaseColumns._ID is the platform's "_id" name; here it is a plain INTEGER column, not
			 * the key.
			 */
			public static final String ID = BaseColumns._ID;
			public static final String USER_ID = "userId";
			public static final String USER_AVATAR_URL = "userAvatarUrl";
			public static final String USER_NICK = "userNick";
			public static final String CHAT_GROUP = "chatGroup";
		}

		/**
		 * For example, this yields CREATE TABLE IF NOT EXISTS tb_chat_contacts(_id INTEGER,userId
		 * text PRIMARY KEY,userAvatarUrl text,userNick text,chatGroup text); so each userId can
		 * appear only once, and a second insert with the same id conflicts.
		 */
		public static String getCreateSQL() {
			String createString = TABLE_NAME + "(" + Columns.ID + " INTEGER," //
					+ Columns.USER_ID + " text PRIMARY KEY," //
					+ Columns.USER_AVATAR_URL + " text," //
					+ Columns.USER_NICK + " text," //
					+ Columns.CHAT_GROUP + " text" + ");";
			return "CREATE TABLE IF NOT EXISTS " + createString;
		}
	}
	
	/**
	 * 搜索记录
	 */
	public static class SearchHistoryRecode
	{
		public static final String TABLE_NAME = "tbl_searchrecode";

		public static class Columns
		{
			public static final String ID = "id";
			public static final String RECODECONTENT = "recodecontent";
			public static final String TIME = "time";
		}

		public static String getCreateSQL()
		{
			// AUTOINCREMENT makes SQLite give each new row a larger id than any it has used
			// before. SQLite does not enforce the VARCHAR(50) length, and LONG is not one of its
			// type names, so under its affinity rules the time column gets NUMERIC affinity.
			String createString = TABLE_NAME + "( " + Columns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + ", "
					+ Columns.RECODECONTENT + " VARCHAR(50) NOT NULL" + ", " + Columns.TIME + " LONG NOT NULL" + " );";
			// This is a plain CREATE TABLE, so running it on a database that already has the table
			// fails.
			return "CREATE TABLE " + createString;
		}
	}
	
	/**
	 * 往来货物库
	 */
	public static class CustomerTradeTable
	{
		public static final String TABLE_NAME = "tbl_customer_trade";
		
		public static class Columns
		{
			public static final String ID = "id";
			public static final String KEY = "key";
			public static final String CUSTOMER_ID = "customerId";
			/**
			 * The column name stays as spelled here; queries must use this constant rather than a
			 * retyped name.
			 */
			public static final String Trade_CUSTOMER_ID = "trade_ustomerId";
			public static final String JSON = "json";
			public static final String COUNT = "count";
		}
		
		public static String getCreateSQL()
		{
			// There is no primary key or uniqueness here: id may repeat, and SQLite's hidden rowid
			// is what tells rows apart.
			String createString = TABLE_NAME + "( " + Columns.ID + " INTEGER , " + Columns.KEY + " TEXT,"
					+ Columns.CUSTOMER_ID + " INTEGER, " + Columns.Trade_CUSTOMER_ID + " INTEGER, " + Columns.JSON + " TEXT, " + Columns.COUNT + " INTEGER);";
			return "CREATE TABLE " + createString;
		}
		
	}	
	/**
	 * 联系人货物库
	 */
	public static class CustomerCargoTable
	{
		public static final String TABLE_NAME = "tbl_customer_cargo";
		
		public static class Columns
		{
			public static final String ID = "id";
			public static final String KEY = "key";
			public static final String CUSTOMER_ID = "customerId";
			public static final String JSON = "json";
			public static final String COUNT = "count";
		}

		public static String getCreateSQL()
		{
			// Same layout as the trade table but without the second customer id; rows belong to a
			// customer through customerId.
			String createString = TABLE_NAME + "( " + Columns.ID + " INTEGER , " + Columns.KEY + " TEXT,"
					+ Columns.CUSTOMER_ID + " INTEGER, " + Columns.JSON + " TEXT, " + Columns.COUNT + " INTEGER);";
			return "CREATE TABLE " + createString;
		}
	}
	/**
	 * 联系人地址库
	 */
	public static class CustomerAddressTable
	{
		public static final String TABLE_NAME = "tbl_customer_address";
		
		public static class Columns
		{
			public static final String ID = "id";
			public static final String KEY = "key";
			public static final String CUSTOMER_ID = "customerId";
			public static final String JSON = "json";
			public static final String COUNT = "count";
		}
		
		public static String getCreateSQL()
		{
			String createString = TABLE_NAME + "( " + Columns.ID + " INTEGER , " + Columns.KEY + " TEXT,"
					+ Columns.CUSTOMER_ID + " INTEGER, " + Columns.JSON + " TEXT, " + Columns.COUNT + " INTEGER);";
			return "CREATE TABLE " + createString;
		}
	}
	
	/**
	 * 联系人信息
	 */
	public static class CustomerInfoTable {
		public static final String TABLE_NAME = "tbl_customer_info_3";

		public static class Columns {
			public static final String ID = "id";
			public static final String KEY = "key";
			public static final String PINYIN = "pinyin";
			public static final String NAME = "name";
			public static final String PHONE = "phone";
			public static final String JSON = "json";
			/**
			 * The constant is LASTTIME, but the column it names is time, stored as INTEGER.
			 */
			public static final String LASTTIME = "time";
			public static final String TYPE = "type";
		}

		public static String getCreateSQL() {
			String createString = TABLE_NAME + "( " + Columns.ID + " INTEGER, "
					+ Columns.KEY + " TEXT, " + Columns.PINYIN + " TEXT, "
					+ Columns.NAME + " TEXT, " + Columns.PHONE + " TEXT, "
					+ Columns.JSON + " TEXT, " + Columns.LASTTIME + " INTEGER,"
					+ Columns.TYPE + " TEXT" + ");";
			return "CREATE TABLE " + createString;
		}
		/**
		 * Yields Alter TABLE tbl_customer_info_3 ADD COLUMN type TEXT; SQL keywords are
		 * case-insensitive in SQLite. It works only on a table that lacks type, because
		 * getCreateSQL already creates that column and SQLite rejects adding a column that exists.
		 */
		public static String addColumnSQL()
		{
			String createString = TABLE_NAME + " ADD COLUMN " + Columns.TYPE + " TEXT" + ";";
			return "Alter TABLE " + createString;
		}

	}

	public static class KeyValueTable {
		public static final String TABLE_NAME = "tbl_keyvalue_info";

		public static class Columns {
			public static final String ID = "id";
			public static final String KEY = "key";
			public static final String VALUE = "value";
			public static final String TIME = "time";
			public static final String TYPE = "type";
		}

		public static String getCreateSQL() {
			// Every column except id is TEXT, so time values sort and compare as strings.
			String createString = TABLE_NAME + "( " + Columns.ID + " INTEGER, "
					+ Columns.KEY + " TEXT, " + Columns.VALUE + " TEXT, "
					+ Columns.TIME + " TEXT, " + Columns.TYPE + " TEXT" + " );";
			return "CREATE TABLE " + createString;
		}

	}

	public static class CargoInfoTable {
		public static final String TABLE_NAME = "tbl_cargo_info";

		public static class Columns {
			public static final String CARGO_ID = "cargoId";
			public static final String NAME = "name";
			public static final String COUNT = "count";
			public static final String CUABGE = "cuabge";
			public static final String UNIT = "unit";
			public static final String WEIGHT = "weight";
			public static final String PACKAGETYPE = "packagetype";
		}

		public static String getCreateSQL() {
			// Every column except cargoId is TEXT, count and weight included, so in SQL "10" sorts
			// before "9" unless the query casts.
			String createString = TABLE_NAME + "( " + Columns.CARGO_ID
					+ " INTEGER, " + Columns.NAME + " TEXT, " + Columns.COUNT
					+ " TEXT, " + Columns.CUABGE + " TEXT, " + Columns.UNIT
					+ " TEXT, " + Columns.WEIGHT + " TEXT, "
					+ Columns.PACKAGETYPE + " TEXT" + " );";
			return "CREATE TABLE " + createString;
		}

	}

	public static class ContactInfoTable {
		public static final String TABLE_NAME = "tbl_contact_info";

		public static class Columns {
			public static final String CONTACT_ID = "contactId";
			/**
			 * These column strings are the same as the sender columns in TicketInfoTable.
			 */
			public static final String NAME = "senderName";
			public static final String COMPANY = "senderCompany";
			public static final String ADDRESS = "senderAddress";
			public static final String PHONE = "senderPhone";
		}

		public static String getCreateSQL() {
			// Columns are created in the order contactId, senderName, senderAddress,
			// senderCompany, senderPhone, which differs from the order of the constants; this
			// matters to code that reads by column index.
			String createString = TABLE_NAME + "( " + Columns.CONTACT_ID
					+ " INTEGER, " + Columns.NAME + " TEXT, "
					+ Columns.ADDRESS + " TEXT, " + Columns.COMPANY + " TEXT, "
					+ Columns.PHONE + " TEXT" + " );";
			return "CREATE TABLE " + createString;
		}

	}

	public static class TicketInfoTable {
		public static final String TABLE_NAME = "tbl_ticket_info";

		public static class Columns {
			public static final String TICKET_ID = "ticketId";
			public static final String SENDER_NAME = "senderName";
			public static final String SENDER_COMPANY = "senderCompany";
			public static final String SENDER_ADDRESS = "senderAddress";
			public static final String SENDER_PHONE = "senderPhone";
			public static final String RECEIVER_NAME = "receiverName";
			public static final String RECEIVER_COMPANY = "receiverCompany";
			public static final String RECEIVER_ADDRESS = "receiverAddress";
			public static final String RECEIVER_PHONE = "receiverPhone";
		}

		public static String getCreateSQL() {
			// For both sender and receiver, address comes before company in the created column
			// order.
			String createString = TABLE_NAME + "( " + Columns.TICKET_ID
					+ " INTEGER, " + Columns.SENDER_NAME + " TEXT, "
					+ Columns.SENDER_ADDRESS + " TEXT, " + Columns.SENDER_COMPANY + " TEXT, "
					+ Columns.SENDER_PHONE + " TEXT, " + Columns.RECEIVER_NAME + " TEXT, "
					+ Columns.RECEIVER_ADDRESS + " TEXT, " + Columns.RECEIVER_COMPANY + " TEXT, "
					+ Columns.RECEIVER_PHONE + " TEXT" + " );";
			return "CREATE TABLE " + createString;
		}

	}

	public static class CityInfoTable {
		public static final String TABLE_NAME = "tbl_cityinfo";

		public static class Columns {
			public static final String CODE = "code";
			public static final String NAME = "name";
			public static final String LEVELID = "levelId";
			public static final String UPCODE = "upCode";
			public static final String AREACODE = "areaCode";
			public static final String FULLCODE = "fullCode";
			public static final String FULLNAME = "fullName";
			public static final String LONGITUDE = "longitude";
			public static final String LATITUDE = "latitude";
			public static final String CODELEVEL1 = "CodeLevel1";
			public static final String CODELEVEL2 = "CodeLevel2";
		}

		public static String getCreateSQL() {
			// Every column, coordinates included, is TEXT, so comparing longitude or latitude in
			// SQL is a string comparison: "10.5" sorts before "9.1".
			String createString = TABLE_NAME + "( " + Columns.CODE + " TEXT, "
					+ Columns.NAME + " TEXT, " + Columns.LEVELID + " TEXT, "
					+ Columns.UPCODE + " TEXT, " + Columns.AREACODE + " TEXT, "
					+ Columns.FULLCODE + " TEXT, " + Columns.FULLNAME + " TEXT, "
					+ Columns.LONGITUDE + " TEXT, " + Columns.LATITUDE + " TEXT, "
					+ Columns.CODELEVEL1 + " TEXT, " + Columns.CODELEVEL2 + " TEXT" + ");";
			return "CREATE TABLE " + createString;
		}

	}

	public static class UserInfoTable {
		public static final String TABLE_NAME = "tbl_User";

		public static class Columns {
			public static final String USER_ID = "userId";
			public static final String CLASSID = "classId";
			public static final String USERTOKEN = "userToken";
			public static final String USER_NAME = "userName";
			/**
			 * The constant is USER_PASSWORD, but the column it names is userPass.
			 */
			public static final String USER_PASSWORD = "userPass";
			public static final String USER_TYPE = "userType";
			public static final String TELEPHONE = "telephone";
			public static final String MOBILE = "mobile";
			public static final String ICON = "icon";
			public static final String REALNAME = "realName";
			public static final String AGE = "age";
			public static final String EMAIL = "email";
			public static final String LOGIN_STATUS = "loginStatus";
			public static final String ADD_TIME = "addTime";
			public static final String UPDATE_TIME = "updateTime";
			/**
			 * The constant ISACCETP names the column isAccept.
			 */
			public static final String ISACCETP = "isAccept";
			public static final String ROLEID = "roleId";
			public static final String SIGNSTATUS = "signStatus";
			public static final String SIGNDATE = "signDate";
		}

		/**
		 * SMALLINT and INT both contain INT, so SQLite gives those columns INTEGER affinity;
		 * addTime, updateTime and signDate are TEXT.
		 */
		public static String getCreateSQL() {
			String createString = TABLE_NAME + "( " + Columns.USER_ID
					+ " INTEGER, " + Columns.CLASSID + " INTEGER, "
					+ Columns.USERTOKEN + " TEXT, " + Columns.USER_NAME
					+ " TEXT, " + Columns.USER_PASSWORD
					+ " TEXT, "
					+ Columns.USER_TYPE + " SMALLINT, " + Columns.TELEPHONE
					+ " TEXT, " + Columns.MOBILE + " TEXT, "
					+ Columns.ICON + " TEXT, "
					+ Columns.REALNAME + " TEXT, "
					+ Columns.AGE + " SMALLINT, " + Columns.EMAIL
					+ " TEXT, " + Columns.LOGIN_STATUS + " SMALLINT, "
					+ Columns.ADD_TIME + " TEXT,  " + Columns.UPDATE_TIME
					+ " TEXT,  "
					+ Columns.ISACCETP + " SMALLINT, "+Columns.ROLEID
					+" INT, "+Columns.SIGNSTATUS+" INT, "+Columns.SIGNDATE
					+" TEXT"+
					" );";
			return "CREATE TABLE " + createString;
		}
	}
}
