/*
 * Stores customer trade records in the SQLite table tbl_customer_trade and reads them back ordered
 * by count, highest first. Each write path first creates the table when App.mDb reports it
 * missing, then works through the database that the SQLiteTemplate opens for writing. Single rows
 * are upserted by key or deleted by id. Batches are written inside one transaction, either as an
 * id-based update-or-insert, a plain insert, or an insert that replaces conflicting rows. Reads go
 * through the shared row mapper, which turns each cursor row into a CustomerTradeDB.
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
import com.drarilin.androidapp.db.bean.CustomerTradeDB;

import java.util.ArrayList;
import java.util.List;

public class CustomerTradeDao {
    private static final String TAG = "CustomerTradeDao";

    private SQLiteTemplate mSqlTemplate;

    /**
     * Shared by all read methods. It looks each column up by name, so the query must return all
     * six columns, as select * does, and it fills a new CustomerTradeDB for each row.
     */
    private static final SQLiteTemplate.RowMapper<CustomerTradeDB> mRowMapperBasis = new SQLiteTemplate.RowMapper<CustomerTradeDB>() {

        @Override
        public CustomerTradeDB mapRow(Cursor cursor, int index) {
            CustomerTradeDB kv = new CustomerTradeDB();
            kv.id = cursor.getLong(cursor.getColumnIndex("id"));
            kv.key = cursor.getString(cursor.getColumnIndex("key"));
            kv.json = cursor.getString(cursor.getColumnIndex("json"));
            kv.customerId = cursor.getLong(cursor.getColumnIndex("customerId"));
            kv.tradeCustomerId = cursor.getLong(cursor.getColumnIndex("trade_ustomerId"));
            kv.count =  cursor.getLong(cursor.getColumnIndex("count"));
            return kv;
        }
    };

    /**
     * Builds the template from the named database's open helper, then creates the table if it is
     * missing. A failed create is only printed, so the DAO is still constructed.
     */
    public CustomerTradeDao(Context context) {
        Database database = Database.getInstance(context, App.getDbName());
        mSqlTemplate = new SQLiteTemplate(database.getSQLiteOpenHelper());
        if (!App.mDb.tabIsExist("tbl_customer_trade")) {
            try {
                mSqlTemplate.getDb(true).execSQL(DBContent.CustomerTradeTable.getCreateSQL());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * For each item, looks the row up by id and updates it when found, otherwise inserts it, all
     * in one transaction so a failure part way leaves none of the batch written. The total adds
     * update's affected-row count (1 per matched id) but insert's new row id, so updating one row
     * and inserting one that gets row id 7 returns 8. After an exception it returns whatever had
     * been summed before it.
     */
    public synchronized long replaceCustomerTrades(ArrayList<CustomerTradeDB> customerCargoDBs) {
        long insertRow=0;
        try {
            if (!App.mDb.tabIsExist("tbl_customer_trade")) {
                mSqlTemplate.getDb(true).execSQL(DBContent.CustomerTradeTable.getCreateSQL());
            }
            SQLiteDatabase db = mSqlTemplate.getDb(true);
            db.beginTransaction();
            try {
            for (CustomerTradeDB customerCargoDB : customerCargoDBs) {
                String whereCluase = "id = " + customerCargoDB.id;
                //query
                Cursor c = mSqlTemplate.getDb(true).query("tbl_customer_trade", new String[]{"id"}, whereCluase, null, null, null, null);
                try {
                // Only the row count matters here; the id column is selected just to test whether
                // the row exists.
                if(c.getCount() > 0){
                    //update
                    insertRow += (long) mSqlTemplate.getDb(true).update("tbl_customer_trade", CustomerTradeDB.makeContentValues(customerCargoDB), whereCluase, null);
                }else{
                    //insert
                    insertRow += mSqlTemplate.getDb(true).insert("tbl_customer_trade", null, CustomerTradeDB.makeContentValues(customerCargoDB));
                }
                } finally {
                // Closed on every iteration, so no cursor stays open while the loop goes on.
                c.close();
                }
            }
            // Reached only when every item was written; without it endTransaction rolls the whole
            // batch back.
            db.setTransactionSuccessful();
            } finally {
            // endTransaction always runs; if an exception is thrown, the transaction is
            // rolled back and the exception is only printed.
            db.endTransaction();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return insertRow;
    }

    /**
     * Upserts one record by key. It scans every stored row, and on the first whose key equals
     * kv.key it copies that row's id into kv and updates it, returning the affected-row count.
     * Otherwise it inserts and returns the new row id, or -1 when creating the table or inserting
     * throws. On a match, kv.id is overwritten.
     */
    public long insertCustomerTrade(CustomerTradeDB kv) {
        if (!App.mDb.tabIsExist("tbl_customer_trade")) {
            try {
                mSqlTemplate.getDb(true).execSQL(DBContent.CustomerTradeTable.getCreateSQL());

            } catch (Exception ex) {
                ex.printStackTrace();
                return -1L;
            }
        }
        List<CustomerTradeDB> list = fetchCustomerTradeDBs();
        if (list != null) {
            for (CustomerTradeDB info : list) {
                if ( info.key.equals(kv.key) ) {
                    kv.id = info.id;
                    // If this update throws, the scan goes on and can end in an insert of the same
                    // key.
                    try {
                        return (long) mSqlTemplate.getDb(true).update("tbl_customer_trade", CustomerTradeDB.makeContentValues(kv), "id=? ", new String[]{kv.id + ""});
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        try {
            return mSqlTemplate.getDb(true).insert("tbl_customer_trade", null, CustomerTradeDB.makeContentValues(kv));
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1L;
        }
    }

    /**
     * Removes every row. Returns false only if the delete throws, for example when the table does
     * not exist yet.
     */
    public boolean deleteAll() {
        try {
            mSqlTemplate.getDb(true).delete("tbl_customer_trade", null, null);
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    /**
     * Inserts every record with one compiled statement inside one transaction, so either all rows
     * land or none do. Because it is a plain INSERT, any constraint violation makes execute throw,
     * which rolls back the batch and returns false. bindString also throws on a null key or json.
     * A failure while creating the table is not caught here, unlike in the other writes.
     */
    public boolean insertCustomerTrades(List<CustomerTradeDB> kvs) {
        if (!App.mDb.tabIsExist("tbl_customer_trade")) {
            mSqlTemplate.getDb(true).execSQL(DBContent.CustomerTradeTable.getCreateSQL());
        }
        boolean result = false;
        try {
            String sql = "INSERT INTO tbl_customer_trade (id, key,customerId,trade_ustomerId,json,count) VALUES (?,?,?,?,?,?)";
            SQLiteStatement stmt = mSqlTemplate.getDb(true).compileStatement(sql);
            mSqlTemplate.getDb(true).beginTransaction();
            try {
            for (CustomerTradeDB ccdb : kvs) {
                stmt.bindLong(1, ccdb.id);
                stmt.bindString(2, ccdb.key);
                stmt.bindLong(3, ccdb.customerId);
                stmt.bindLong(4, ccdb.tradeCustomerId);
                stmt.bindString(5, ccdb.json);
                stmt.bindLong(6, ccdb.count);
                //执行插入语句
                stmt.execute();
                //清除绑定
                stmt.clearBindings();
            }
            mSqlTemplate.getDb(true).setTransactionSuccessful();
            } finally {
            mSqlTemplate.getDb(true).endTransaction();
            // The statement is closed after the transaction ends, whether or not the loop
            // finished.
            stmt.close();
            }
            result = true;
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Writes each record with CONFLICT_REPLACE, so a row that collides with an existing one on a
     * unique constraint replaces it, and any other row is added. It runs in one transaction and
     * returns true only when the loop and the commit finish without an exception.
     */
    public boolean updateCustomerTrades(List<CustomerTradeDB> kvs) {
        if (!App.mDb.tabIsExist("tbl_customer_trade")) {
            mSqlTemplate.getDb(true).execSQL(DBContent.CustomerTradeTable.getCreateSQL());
        }
        boolean result = false;
        try {
            mSqlTemplate.getDb(true).beginTransaction();
            try {
            for (int i = 0; i < kvs.size(); i++) {
                CustomerTradeDB ctdb = kvs.get(i);
                ContentValues cv = new ContentValues();
                cv.put("id", ctdb.id + "");
                cv.put("key", ctdb.key);
                cv.put("customerId", ctdb.customerId);
                cv.put("trade_ustomerId", ctdb.tradeCustomerId);
                cv.put("json", ctdb.json);
                cv.put("count", ctdb.count);
                mSqlTemplate.getDb(true).insertWithOnConflict("tbl_customer_trade", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
            mSqlTemplate.getDb(true).setTransactionSuccessful();
            } finally {
            mSqlTemplate.getDb(true).endTransaction();
            }

            result = true;
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }


    /**
     * Returns every row, highest count first.
     */
    public List<CustomerTradeDB> fetchCustomerTradeDBs() {
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ").append("tbl_customer_trade");
        sql.append(" order by count desc");
        return mSqlTemplate.queryForListBySql(sql.toString(), mRowMapperBasis, null);
    }

    /**
     * customerId is appended as a number, so only exact matches on that column come back, highest
     * count first.
     */
    public List<CustomerTradeDB> fetchCustomerTradeDBsByCustomerId(long customerId) {
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ").append("tbl_customer_trade");
        sql.append(" where customerId = " + customerId);
        sql.append(" order by count desc");
        return mSqlTemplate.queryForListBySql(sql.toString(), mRowMapperBasis, null);
    }
    /**
     * Same as the customer query, but filters on the trade_ustomerId column.
     */
    public List<CustomerTradeDB> fetchCustomerTradeDBsByTradeCustomerId(long tradeCustomerId) {
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ").append("tbl_customer_trade");
        sql.append(" where trade_ustomerId = " + tradeCustomerId);
        sql.append(" order by count desc");
        return mSqlTemplate.queryForListBySql(sql.toString(), mRowMapperBasis, null);
    }

    /**
     * Takes the first row matching id, or null when the query yields null or no rows.
     */
    public CustomerTradeDB fetchCustomerTradeDB(long id) {
        CustomerTradeDB kvDb = null;
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ").append("tbl_customer_trade");
        sql.append(" where id = " + id);
        sql.append(" order by count desc");
        List<CustomerTradeDB> temp = mSqlTemplate.queryForListBySql(sql.toString(), mRowMapperBasis, null);
        if (temp == null || temp.size() == 0) {
            return null;
        }
        kvDb = temp.get(0);
        return kvDb;
    }

    /**
     * Deletes only if a row with this id is found first, then logs the result the template
     * reports. A missing id does nothing.
     */
    public void deleteById(long id) {
        CustomerTradeDB kvDb = fetchCustomerTradeDB(id);
        if (null != kvDb) {
            int result = mSqlTemplate.deleteByField("tbl_customer_trade", "id", kvDb.id + "");
            Log.d(TAG, "delete tbl_customer_trade id {" + kvDb.id + "} result=" + result);
        }
    }

}
