/*
 * Stores and reads customer contacts in the tbl_customer_info_3 SQLite table, mapping each row to
 * a CustomerInfoDB whose lastTime comes from the time column. It follows the same pattern as the
 * cargo DAO: an SQLiteTemplate on the app database, a create-if-missing check through App.mDb
 * before most writes, and errors printed and returned as -1, false or a partial count. Writes
 * cover a per-row update-or-insert by id in one transaction, a single upsert matched on key, a
 * batch insert and a batch delete-then-insert. Reads return all rows newest first, one row by id,
 * names matching a keyword, named rows by pinyin, and consignee rows.
 */
package com.drarilin.androidapp.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.db.DBContent;
import com.drarilin.androidapp.db.Database;
import com.drarilin.androidapp.db.SQLiteTemplate;
import com.drarilin.androidapp.db.bean.CustomerInfoDB;
import com.branedor.lib.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomerInfoDao {

    private final static String TAG = "CustomerInfoDao";

    /**
     * sql 操作模板
     */
    private SQLiteTemplate mSqlTemplate;

    /**
     * 数据构造器
     */
    private final static SQLiteTemplate.RowMapper<CustomerInfoDB> mRowMapperBasis = new SQLiteTemplate.RowMapper<CustomerInfoDB>() {

        // Each column is looked up by name, so queries given this mapper must return id, key,
        // pinyin, name, phone, json, type and time.
        @Override
        public CustomerInfoDB mapRow(Cursor cursor, int rowNum) {
            CustomerInfoDB kv = new CustomerInfoDB();
            kv.id = cursor.getLong(cursor.getColumnIndex("id"));
            kv.key = cursor.getString(cursor.getColumnIndex("key"));
            kv.pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
            kv.name = cursor.getString(cursor.getColumnIndex("name"));
            kv.phone = cursor.getString(cursor.getColumnIndex("phone"));
            kv.json = cursor.getString(cursor.getColumnIndex("json"));
            kv.type = cursor.getString(cursor.getColumnIndex("type"));
            kv.lastTime = cursor.getLong(cursor.getColumnIndex("time"));
            return kv;
        }
    };

    /**
     * 构造器
     *
     * @param context
     */
    public CustomerInfoDao(Context context) {
        // Creation failures are printed and swallowed, and later writes try to create the table
        // again.
        mSqlTemplate = new SQLiteTemplate(Database.getInstance(context, App.getDbName()).getSQLiteOpenHelper());
        if (!App.mDb.tabIsExist("tbl_customer_info_3")) {
            try {
                mSqlTemplate.getDb(true).execSQL(DBContent.CustomerInfoTable.getCreateSQL());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only makes sure the table exists: returns -1 if creating it fails and 1 otherwise, without
     * writing any row.
     */
    public long replaceCustomerInfo(CustomerInfoDao kv) {
        if (!App.mDb.tabIsExist("tbl_customer_info_3")) {
            try {
                mSqlTemplate.getDb(true).execSQL(DBContent.CustomerInfoTable.getCreateSQL());
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return 1;
    }

    /**
     * Runs the same id-keyed upsert as the cargo version: one select per element chooses update or
     * insert, and the total adds update row counts or insert row ids. An update by id rewrites
     * every row that shares that id. Any exception rolls back the whole transaction, but the sum
     * collected before it is still returned.
     */
    public synchronized long replaceCustomerInfo(ArrayList<CustomerInfoDB> customerInfoDBs) {
        long count = 0;
        try {
            if (!App.mDb.tabIsExist("tbl_customer_info_3")) {
                mSqlTemplate.getDb(true).execSQL(DBContent.CustomerInfoTable.getCreateSQL());
            }

            SQLiteDatabase db = mSqlTemplate.getDb(true);
            db.beginTransaction();
            try {
            for (CustomerInfoDB customerCargoDB : customerInfoDBs) {
                // The id is concatenated as a number into one clause, e.g. id = 15, which serves
                // both the lookup and the update.
                String whereCluase = "id = " + customerCargoDB.id;
                Cursor c = mSqlTemplate.getDb(true).query("tbl_customer_info_3", new String[]{"id"}, whereCluase, null, null, null, null);
                try {
                if (c.getCount() > 0) {
                    count += mSqlTemplate.getDb(true).update("tbl_customer_info_3", CustomerInfoDB.makeContentValues(customerCargoDB), whereCluase, null);
                } else {
                    count += mSqlTemplate.getDb(true).insert("tbl_customer_info_3", null, CustomerInfoDB.makeContentValues(customerCargoDB));
                }
                } finally {
                // Closed in finally so that a failed write does not leave the cursor open.
                c.close();
                }
            }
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
     * 插入常收货人
     *
     * @param kv
     */
    public long insertCustomerInfo(CustomerInfoDB kv) {
        // -1 here means the table was missing and could not be created.
        if (!App.mDb.tabIsExist("tbl_customer_info_3")) {
            try {
                mSqlTemplate.getDb(true).execSQL(DBContent.CustomerInfoTable.getCreateSQL());
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        // Keys are matched across all rows, newest time first, so when several rows share a key
        // the most recent one is reused.
        List<CustomerInfoDB> list = fetchCustomerInfoDBs();
        if (list != null) {
            for (CustomerInfoDB info : list) {
                if (info.key.equals(kv.key)) {
                    // kv takes the existing id, which the caller sees, and the return is the
                    // number of rows updated rather than a row id. If the update throws, the scan
                    // continues and may end in the insert below.
                    kv.id = info.id;
                    try {
                        // REUSE(复用)
                        return mSqlTemplate.getDb(true)
                                .update("tbl_customer_info_3",
                                        CustomerInfoDB.makeContentValues(kv),
                                        "id=? ",
                                        new String[]{"" + kv.id});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Reached when no key matched or every matching update threw; holds the new row id, or -1.
        long insert = -1;
        try {
            insert = mSqlTemplate.getDb(true).insert("tbl_customer_info_3", null, CustomerInfoDB.makeContentValues(kv));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return insert;
    }

    /**
     * 插入常收货人
     *
     * @param kvs
     * @return
     */
    public boolean insertCustomerInfoes(List<CustomerInfoDB> kvs) {
        // This creation step is outside the try, so its errors are thrown to the caller.
        if (!App.mDb.tabIsExist("tbl_customer_info_3")) {
            mSqlTemplate.getDb(true).execSQL(DBContent.CustomerInfoTable.getCreateSQL());
        }
        boolean result = true;
        try {
            // Compiled once and rebound for each element inside one transaction.
            final String sql = "INSERT INTO tbl_customer_info_3 (id, key,pinyin,name"
                    + ",phone,type,json,time) VALUES (?,?,?,?,?,?,?,?)";
            mSqlTemplate.getDb(true).beginTransaction();
            SQLiteStatement stmt = null;
            try {
            stmt = mSqlTemplate.getDb(true).compileStatement(sql);
            for (CustomerInfoDB ccdb : kvs) {
                stmt.bindLong(1, ccdb.id);
                // Every text field passes through StrUtil.null2Str because
                // SQLiteStatement.bindString throws IllegalArgumentException on null; the two long
                // fields need no such step.
                stmt.bindString(2, StrUtil.null2Str(ccdb.key));
                stmt.bindString(3, StrUtil.null2Str(ccdb.pinyin));
                stmt.bindString(4, StrUtil.null2Str(ccdb.name));
                stmt.bindString(5, StrUtil.null2Str(ccdb.phone));
                stmt.bindString(6, StrUtil.null2Str(ccdb.type));
                stmt.bindString(7, StrUtil.null2Str(ccdb.json));
                // lastTime is written to the time column that the fetch and consignee queries sort
                // on.
                stmt.bindLong(8, ccdb.lastTime);
                stmt.execute();
                stmt.clearBindings();
            }
            mSqlTemplate.getDb(true).setTransactionSuccessful();
            } finally {
            if (stmt != null) {
                stmt.close();
            }
            // If setTransactionSuccessful did not run, e.g. after a failing row, this rolls back
            // every row of the batch, and the catch returns false.
            mSqlTemplate.getDb(true).endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 更新常收货人
     *
     * @param kvs
     * @return
     */
    public boolean updateCustomerInfoes(List<CustomerInfoDB> kvs) {
        // An error creating the table here is thrown to the caller rather than returned as false.
        if (!App.mDb.tabIsExist("tbl_customer_info_3")) {
            mSqlTemplate.getDb(true).execSQL(DBContent.CustomerInfoTable.getCreateSQL());
        }
        boolean result = true;
        try {
            mSqlTemplate.getDb(true).beginTransaction();
            try {
            for (int i = 0; i < kvs.size(); i++) {
                CustomerInfoDB ctdb = kvs.get(i);
                ContentValues cv = new ContentValues();
                cv.put("id", ctdb.id);
                // Text fields go through StrUtil.null2Str as in the batch insert, so both batch
                // paths store the same values for null fields.
                cv.put("key", StrUtil.null2Str(ctdb.key));
                cv.put("name", StrUtil.null2Str(ctdb.name));
                cv.put("pinyin", StrUtil.null2Str(ctdb.pinyin));
                cv.put("phone", StrUtil.null2Str(ctdb.phone));
                cv.put("type", StrUtil.null2Str(ctdb.type));
                cv.put("json", StrUtil.null2Str(ctdb.json));
                cv.put("time", ctdb.lastTime);
                // An existing id is replaced and a new id is inserted. The table has no unique
                // id, so the old row is deleted first rather than left beside the new one.
                mSqlTemplate.getDb(true).delete("tbl_customer_info_3", "id=?", new String[]{"" + ctdb.id});
                // With the old rows deleted, each element adds one row; if kvs holds the id 5
                // twice, the second element deletes the first one's row, so only the last is kept.
                mSqlTemplate.getDb(true).insertWithOnConflict("tbl_customer_info_3", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
            mSqlTemplate.getDb(true).setTransactionSuccessful();
            } finally {
            // An exception on any element leaves the transaction unflagged, so every delete and
            // insert of the call is rolled back and false is returned.
            mSqlTemplate.getDb(true).endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * All rows, newest time first; insertCustomerInfo scans this list to match keys.
     */
    public List<CustomerInfoDB> fetchCustomerInfoDBs() {
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ").append("tbl_customer_info_3");
        sql.append(" order by time desc");
        return mSqlTemplate.queryForListBySql(sql.toString(), mRowMapperBasis, null);
    }

    /**
     * The order by makes the newest row win when several rows share the id; null is returned when
     * none match.
     */
    public CustomerInfoDB fetchCustomerInfoDB(long id) {
        CustomerInfoDB kvDb = null;
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ").append("tbl_customer_info_3");
        sql.append(" where id = " + id);
        sql.append(" order by time desc");
        List<CustomerInfoDB> temp = mSqlTemplate.queryForListBySql(sql.toString(), mRowMapperBasis, null);
        if (temp != null && temp.size() != 0) {
            kvDb = temp.get(0);
        }
        return kvDb;
    }

    public List<CustomerInfoDB> queryCustomerInfos(String keyWord) {
        String sql;
        List<CustomerInfoDB> temp = null;
        // A null or empty keyword returns null, not an empty list, and runs no query.
        if (!TextUtils.isEmpty(keyWord)) {
            // single quotes are doubled so the keyword stays inside the literal
            sql = "select * from tbl_customer_info_3 where name like '%" +
                    keyWord.replace("'", "''") + "%'" + " order by pinyin asc";
            temp = mSqlTemplate.queryForListBySql(sql, mRowMapperBasis, null);
        }
        return temp;
    }

    public List<CustomerInfoDB> queryCustomerInfos() {
        // Rows with an empty name are left out, and so are rows with a NULL name, because NULL !=
        // '' is not true in SQL.
        String sql = "select * from tbl_customer_info_3 where name !=''" + " order by pinyin asc";
        return mSqlTemplate.queryForListBySql(sql, mRowMapperBasis, null);
    }

    /**
     * The row is looked up first, so only an existing id reaches deleteByField, and the log shows
     * the result it reports.
     */
    public void deleteById(long id) {
        CustomerInfoDB kvDb = fetchCustomerInfoDB(id);
        if (kvDb != null) {
            int result = mSqlTemplate.deleteByField("tbl_customer_info_3", "id", kvDb.id + "");
            Log.d(TAG, "delete tbl_customer_info_3 id {" + kvDb.id + "} result=" + result);
        }
    }

    /**
     * Returns rows whose type is exactly Consignee or Both, newest time first; null is returned
     * only when the template is null.
     */
    public List<CustomerInfoDB> queryConsigneeInfos() {
        List<CustomerInfoDB> temp = null;
        if (mSqlTemplate != null) {
            String sql = "SELECT * from tbl_customer_info_3 where type = 'Consignee' or type = 'Both'" +
                    " ORDER BY time DESC";
            temp = mSqlTemplate.queryForListBySql(sql, mRowMapperBasis, null);
        }
        return temp;
    }

    /**
     * 删除所有
     *
     * @return bool
     */
    public boolean deleteAll() {
        // Empties the table without recreating it; returns false only if delete throws.
        boolean result = true;
        try {
            mSqlTemplate.getDb(true).delete("tbl_customer_info_3", null, null);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }
}
