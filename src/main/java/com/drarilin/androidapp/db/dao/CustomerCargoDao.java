/*
 * Stores and reads customer cargo rows in the tbl_customer_cargo SQLite table through an
 * SQLiteTemplate opened on the app database. The constructor and every write except deleteById and
 * deleteAll first ask App.mDb whether the table exists and run its create SQL if it does not, so
 * callers need not create it. Writes come in four forms: a per-row update-or-insert by id in one
 * transaction, a single upsert matched on key, a batch insert through one compiled statement, and
 * a batch insert-or-replace. Reads build SQL strings and turn each row into a CustomerCargoDB with
 * one shared row mapper. Most failures are printed and returned as -1, false or a partial count
 * rather than thrown.
 */
package com.drarilin.androidapp.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.db.DBContent;
import com.drarilin.androidapp.db.Database;
import com.drarilin.androidapp.db.SQLiteTemplate;
import com.drarilin.androidapp.db.bean.CustomerCargoDB;

import java.util.ArrayList;
import java.util.List;

public class CustomerCargoDao {

    private final static String TAG = "CustomerCargoDao";

    /** sql 操作模板 */
    private SQLiteTemplate mSqlTemplate;

    /** 数据构造器 */
    private final static SQLiteTemplate.RowMapper<CustomerCargoDB> mRowMapperBasis = new SQLiteTemplate.RowMapper<CustomerCargoDB>() {

        // Columns are looked up by name on each row, so any query given this mapper must return
        // id, key, json, customerId and count; the fetch methods all use select * to get them.
        @Override
        public CustomerCargoDB mapRow(Cursor cursor, int rowNum) {
            CustomerCargoDB kv = new CustomerCargoDB();
            kv.id = cursor.getLong(cursor.getColumnIndex("id"));
            kv.key = cursor.getString(cursor.getColumnIndex("key"));
            kv.json = cursor.getString(cursor.getColumnIndex("json"));
            kv.customerId = cursor.getLong(cursor.getColumnIndex("customerId"));
            kv.count = cursor.getLong(cursor.getColumnIndex("count"));
            return kv;
        }
    };

    /**
     * 构造器
     *
     * @param context
     */
    public CustomerCargoDao(Context context) {
        // The template comes from the Database instance for App.getDbName(), while the existence
        // check asks App.mDb. A failure to create the table is only printed, so the object is
        // still built and later writes try the creation again.
        mSqlTemplate = new SQLiteTemplate(Database.getInstance(context, App.getDbName()).getSQLiteOpenHelper());
        if(!App.mDb.tabIsExist("tbl_customer_cargo")) {
            try {
                mSqlTemplate.getDb(true).execSQL(DBContent.CustomerCargoTable.getCreateSQL());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Upserts each element by id inside one transaction, using a select on the id to choose
     * between update and insert. The total adds update's changed-row count or insert's returned
     * row id (-1 on failure), so it is a row count only for updates. Any exception skips
     * setTransactionSuccessful, so endTransaction rolls back every row of the call, but the sum
     * gathered before the failure is still returned. The method is synchronized, so two calls on
     * the same instance do not interleave.
     */
    public synchronized long replaceCustomerCargo (ArrayList<CustomerCargoDB> customerCargoDBs) {
        long count = 0;
        try {
            if(!App.mDb.tabIsExist("tbl_customer_cargo")) {
                mSqlTemplate.getDb(true).execSQL(DBContent.CustomerCargoTable.getCreateSQL());
            }

            SQLiteDatabase db = mSqlTemplate.getDb(true);
            db.beginTransaction();
            try {
            for (CustomerCargoDB customerCargoDB : customerCargoDBs) {
                // The id is concatenated as a number, e.g. id 42 gives the clause id = 42, which
                // is used for both the lookup and the update.
                String whereCluase= "id = "+customerCargoDB.id;
                Cursor c = mSqlTemplate.getDb(true).query("tbl_customer_cargo",new String[]{"id"},whereCluase, null,null,null,null);
                try {
                if(c.getCount()>0){
                    count += mSqlTemplate.getDb(true).update("tbl_customer_cargo", CustomerCargoDB.makeContentValues(customerCargoDB),whereCluase, null);
                } else {
                    count += mSqlTemplate.getDb(true).insert("tbl_customer_cargo", null, CustomerCargoDB.makeContentValues(customerCargoDB));
                }
                } finally {
                // Closed in finally so that a failing update or insert does not leave the cursor
                // open.
                c.close();
                }
            }
            // Reached only when every element was written; without it endTransaction discards the
            // whole batch.
            db.setTransactionSuccessful();
            } finally {
            db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 插入常用货物
     * @param kv
     */
    public long insertCustomerCargo(CustomerCargoDB kv) {
        // Returns -1 only when the table is missing and cannot be created; later failures fall
        // through to the insert below.
        if(!App.mDb.tabIsExist("tbl_customer_cargo")) {
            try {
                mSqlTemplate.getDb(true).execSQL(DBContent.CustomerCargoTable.getCreateSQL());
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        // Matching is on key, not id: the whole table is read, highest count first, and compared
        // in Java, so the cost grows with the number of rows.
        List<CustomerCargoDB> list = fetchCustomerCargoDBs();
        if (list != null) {
            for (CustomerCargoDB info : list) {
                if (info.key.equals(kv.key)) {
                    // The first row with an equal key gives its id to kv, which the caller sees
                    // afterwards, and that row is overwritten; the return is the number of rows
                    // updated, not a row id. If the update throws, the loop goes on to later rows
                    // and may end in the insert below.
                    kv.id = info.id;
                    try {
                        // REUSE(复用)
                        return mSqlTemplate.getDb(true)
                                .update("tbl_customer_cargo",
                                        CustomerCargoDB.makeContentValues(kv),
                                        "id=? ",
                                        new String[]{"" + kv.id});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Reached when no key matched or every matching update threw; holds the new row id, or -1
        // if insert fails or throws.
        long insert = -1;
        try {
            insert = mSqlTemplate.getDb(true).insert("tbl_customer_cargo", null, CustomerCargoDB.makeContentValues(kv));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return insert;
    }

    /**
     * 插入常用货物
     *
     * @param kvs
     * @return
     */
    public boolean insertCustomerCargoes(List<CustomerCargoDB> kvs) {
        // This creation step is outside the try, so an error while creating the table reaches the
        // caller instead of becoming false.
        if (!App.mDb.tabIsExist("tbl_customer_cargo")) {
            mSqlTemplate.getDb(true).execSQL(DBContent.CustomerCargoTable.getCreateSQL());
        }
        boolean result = true;
        try {
            // The statement is compiled once and rebound for each element, so the SQL is not
            // parsed again per row.
            final String sql = "INSERT INTO tbl_customer_cargo (id, key,customerId,json"
                    + ",count) VALUES (?,?,?,?,?)";
            mSqlTemplate.getDb(true).beginTransaction();
            SQLiteStatement stmt = null;
            try {
            stmt = mSqlTemplate.getDb(true).compileStatement(sql);
            // SQLiteStatement.bindString throws IllegalArgumentException on null, so a null key or
            // json ends the batch: the catch returns false and the unflagged transaction rolls
            // back every row.
            for (CustomerCargoDB ccdb : kvs) {
                stmt.bindLong(1, ccdb.id);
                stmt.bindString(2, ccdb.key);
                stmt.bindLong(3, ccdb.customerId);
                stmt.bindString(4, ccdb.json);
                stmt.bindLong(5, ccdb.count);
                stmt.execute();
                // Clearing the bindings keeps values from the previous element out of the next
                // one.
                stmt.clearBindings();
            }
            mSqlTemplate.getDb(true).setTransactionSuccessful();
            } finally {
            // stmt is still null if compileStatement throws, hence the check before close.
            if (stmt != null) {
                stmt.close();
            }
            // Commits only if setTransactionSuccessful ran; otherwise every row inserted in this
            // call is rolled back.
            mSqlTemplate.getDb(true).endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 更新常用货物
     *
     * @param kvs
     * @return
     */
    public boolean updateCustomerCargoes(List<CustomerCargoDB> kvs) {
        // As in the batch insert, an error creating the table here is thrown to the caller.
        if (!App.mDb.tabIsExist("tbl_customer_cargo")) {
            mSqlTemplate.getDb(true).execSQL(DBContent.CustomerCargoTable.getCreateSQL());
        }
        boolean result = true;
        try {
            mSqlTemplate.getDb(true).beginTransaction();
            try {
            for (int i = 0; i < kvs.size(); i++) {
                CustomerCargoDB ctdb = kvs.get(i);
                ContentValues cv = new ContentValues();
                cv.put("id", ctdb.id);
                cv.put("key", ctdb.key);
                cv.put("customerId", ctdb.customerId);
                cv.put("count", ctdb.count);
                cv.put("json", ctdb.json);
                // With CONFLICT_REPLACE, SQLite deletes any existing row that clashes on a unique
                // or primary key constraint and then inserts this one; with no clash the row is
                // simply added.
                mSqlTemplate.getDb(true).insertWithOnConflict("tbl_customer_cargo", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
            mSqlTemplate.getDb(true).setTransactionSuccessful();
            } finally {
            // An exception on any element leaves the transaction unflagged, so all elements are
            // rolled back and false is returned.
            mSqlTemplate.getDb(true).endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * All rows, highest count first; insertCustomerCargo scans this list to find a row by key.
     */
    public List<CustomerCargoDB> fetchCustomerCargoDBs() {
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ").append("tbl_customer_cargo");
        sql.append(" order by count desc");
        return mSqlTemplate.queryForListBySql(sql.toString(), mRowMapperBasis, null);
    }

    /**
     * The id is embedded as a quoted literal, e.g. 7 gives where customerId = '7', and results
     * come highest count first.
     */
    public List<CustomerCargoDB> fetchCustomerCargoDBs(long customerId) {
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ").append("tbl_customer_cargo");
        sql.append(" where customerId = '"+customerId+"'");
        sql.append(" order by count desc");
        return mSqlTemplate.queryForListBySql(sql.toString(), mRowMapperBasis, null);
    }

    /**
     * Rows for either id come back in one list, e.g. (7, 9) returns the rows of 7 and of 9
     * together, sorted by count across both.
     */
    public List<CustomerCargoDB> fetchCustomerCargoDBs(long customerId,long tradeId) {
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ").append("tbl_customer_cargo");
        sql.append(" where customerId = '"+customerId+"'");
        sql.append(" or customerId = '"+tradeId+"'");
        sql.append(" order by count desc");
        return mSqlTemplate.queryForListBySql(sql.toString(), mRowMapperBasis, null);
    }

    /**
     * Returns the first mapped row, or null when none matches; no order by is given, so which of
     * several rows with the same id comes first is left to SQLite.
     */
    public CustomerCargoDB fetchCustomerCargoDB(long id) {
        CustomerCargoDB kvDb = null;
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ").append("tbl_customer_cargo");
        sql.append(" where id = " + id);
        List<CustomerCargoDB> temp = mSqlTemplate.queryForListBySql(sql.toString(), mRowMapperBasis, null);
        if (temp != null && temp.size() != 0) {
            kvDb = temp.get(0);
        }
        return kvDb;
    }

    /**
     * The row is looked up first, so nothing is deleted or logged for an unknown id; the log shows
     * the result deleteByField reports.
     */
    public void deleteById(long id) {
        CustomerCargoDB kvDb = fetchCustomerCargoDB(id);
        if (kvDb != null) {
            int result = mSqlTemplate.deleteByField("tbl_customer_cargo", "id", kvDb.id + "");
            Log.d(TAG, "delete tbl_customer_cargo id {" + kvDb.id + "} result=" + result);
        }
    }

    /**
     * 删除所有
     *
     * @return bool
     */
    public boolean deleteAll() {
        // Removes every row but keeps the table; returns false only if delete throws, and unlike
        // the other writes it does not create a missing table.
        boolean result = true;
        try {
            mSqlTemplate.getDb(true).delete("tbl_customer_cargo", null, null);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }
}
