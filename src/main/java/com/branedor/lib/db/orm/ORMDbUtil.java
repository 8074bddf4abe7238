/*
 * Wraps one existing SQLite file and runs single operations on it. Each operation opens the
 * database, does one query or write, and closes it in its finally block. The shared db field holds
 * the handle only for the length of that call, and the synchronized methods keep two calls from
 * using it at once. getCount and select open the file read-only; getTableColumns, execSql and the
 * writes open it read-write. Read methods print any exception and return a default. Write methods
 * print the exception and rethrow it unchecked. Query rows reach the caller through
 * CursorEntityCallback.
 */
package com.branedor.lib.db.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 用于提供数据库操作
 */
public final class ORMDbUtil {

    /**
     * 查询到游标后在子类中的回调接口
     */
    interface CursorEntityCallback {
        /**
         * Called only when the result has at least one row, with the cursor already on the first
         * row. The cursor is closed as soon as this returns, so an implementation must read
         * everything it needs before returning.
         */
        void onCursorTraversal(Cursor cursor);
    }


    /** 数据库对象 */
    private SQLiteDatabase db;

    /** 数据库文件 */
    private final File dbFile;

    /**
     * 查询表中符合条件的记录数
     * 
     * @param table
     *        表名字
     * @param primaryKey
     *        表单主键
     * @param where
     *        查询条件
     * @return 0，如果表名为空或者查询失败
     */
    synchronized int getCount(String table, String primaryKey,String where) {

        // count stays 0 for an empty or null table name, a failed open, or any exception during
        // the query.
        int count = 0;
        Cursor cursor = null;

        // This return comes before the try block, so no database is opened or closed in that case.
        if (table == null || table.length() == 0) {

            return count;
        }

        try {

            if (openReadOnlyDb()) {

                // Only the primaryKey column is fetched, and rows are counted with
                // cursor.getCount. For example, three rows matching where gives 3. where is raw
                // SQL with no bound arguments.
                cursor = db.query(table, new String[] { primaryKey }, where, null, null,null, null);

                if (cursor != null) {
                    count = cursor.getCount();
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {

            if (cursor != null) {
                cursor.close();
            }

            // Runs even when the query throws, so the handle opened above is always released.
            closeDb();
        }

        return count;
    }

    /**
     * Db操作类
     * 
     * @param dbFile
     *        数据库文件，必须已存在
     */
    public ORMDbUtil(File dbFile) throws FileNotFoundException {

        // Only existence and isFile are checked: a null file, a missing path or a directory each
        // throws FileNotFoundException. The file's contents are not read here.
        this.dbFile = dbFile;
        if (this.dbFile == null) {
            throw new java.io.FileNotFoundException("File is null");
        } else if (!this.dbFile.exists()) {
            throw new java.io.FileNotFoundException(this.dbFile.getAbsolutePath() + " don't exist or unreadable");
        } else if (!this.dbFile.isFile()) {
            throw new java.io.FileNotFoundException(this.dbFile.getAbsolutePath() + " don't accord to sqlite db format");
        }
    }

    /**
     * 获取一个表的所有列
     * 
     * @param table
     */
    synchronized String[] getTableColumns(String table, String idColName) {
        StringBuilder builder = new StringBuilder();

        Cursor cursor = null;

        try {

            // This read opens the file in read-write mode, unlike getCount and select.
            if (openReadWriteDb()) {

                // LIMIT 1 keeps the read small. The cursor reports column names even when the
                // table has no rows.
                String selectSql = "SELECT * FROM " + table + " LIMIT 1;";
                cursor = db.rawQuery(selectSql, null);

                if (cursor != null) {

                    String[] columns = cursor.getColumnNames();

                    for (int ii = 0; ii < columns.length; ii++) {

                        // The id column is left out of the list. For example, columns _id,name,age
                        // with idColName "_id" build ",name,age".
                        if (!columns[ii].equals(idColName)) {
                            builder.append("," + columns[ii]);
                        }
                    }
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {

            if (cursor != null) {
                cursor.close();
            }

            closeDb();
        }

        // substring(1) drops the leading comma, so ",name,age" becomes ["name","age"]. The method
        // returns null when no column remains or the query failed.
        return builder.length() > 0 ? builder.toString().substring(1).split(",") : null;
    }

    /**
     * 判断该DB对应的数据库文件是否存在
     * 
     * @return
     */
    boolean isDbFileExist() {

        return (dbFile != null && dbFile.exists());
    }

    /**
     * 删除DB对应的文件
     */
    void deleteDb() {

        if (dbFile != null && dbFile.exists()) {

            // The boolean result of delete is ignored, so a failed delete goes unreported.
            dbFile.delete();
        }
    }

    /**
     * 读写模式打开数据库
     */
    private synchronized boolean openReadWriteDb() {

        // openDatabase reports failure by throwing an SQLiteException, which the calling method's
        // catch block handles.
        db = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);

        return (db != null);
    }

    /**
     * 只读模式打开数据库
     */
    private synchronized boolean openReadOnlyDb() {

        db = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);

        return (db != null);
    }

    /**
     * 关闭数据库
     */
    private synchronized boolean closeDb() {

        // Returns false only when no database has been opened yet. After a close, the field still
        // refers to the closed instance.
        if (db == null) {

            return false;
        } else {

            db.close();

            return true;
        }
    }

    /**
     * @param table
     * @param columns
     * @param selection
     * @param selectionArgs
     * @param groupBy
     * @param having
     * @param orderBy
     */
    synchronized void select(CursorEntityCallback callback, String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having, String orderBy) {
        // With no callback there is nothing to deliver, so the database is never opened.
        if (callback == null) {
            return;
        }

        Cursor cursor = null;
        try {
            if (openReadOnlyDb()) {

                cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
                // An empty result skips the callback entirely, so the caller sees no call rather
                // than an empty cursor.
                if (cursor != null && cursor.getCount() > 0) {

                    cursor.moveToFirst();
                    callback.onCursorTraversal(cursor);
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {

            if (cursor != null) {
                cursor.close();
            }
            closeDb();
        }
    }

    /**
     * 更新指定列的值
     * 
     * @param table
     * @param values
     * @param whereClause
     * @param whereArgs
     */
    synchronized void update(String table, ContentValues values, String whereClause, String[] whereArgs) {

        try {

            if (openReadWriteDb()) {

                // The number of changed rows is discarded.
                db.update(table, values, whereClause, whereArgs);
            }
        } catch (Exception e) {

            e.printStackTrace();
            // Unlike the reads, a failure reaches the caller. The finally block still closes the
            // database first.
            throw new RuntimeException(e);
        } finally {

            closeDb();
        }
    }

    /**
     * 删除条件之内的
     * 
     * @param table
     *        表单
     * @param whereClause
     *        字段
     * @param whereArgs
     *        名字
     */
    synchronized void delete(String table, String whereClause, String[] whereArgs) {

        try {

            if (openReadWriteDb()) {

                // The number of deleted rows is discarded. Failures are rethrown the same way as
                // in update.
                db.delete(table, whereClause, whereArgs);
            }
        } catch (Exception e) {

            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {

            closeDb();
        }
    }

    /**
     * 插入数据
     * 
     * @param table
     *        表单
     * @param values
     *        表单值
     */
    synchronized void insert(String table, ContentValues values) {

        try {

            // The database is opened read-write for each insert and closed again in finally, even
            // when the insert throws.
            if (openReadWriteDb()) {

                // Any exception, including a constraint failure, is printed and passed on to the
                // caller as an unchecked exception.
                db.insertOrThrow(table, "", values);
            }
        } catch (Exception e) {

            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {

            closeDb();
        }
    }

    /**
     * 执行查询SQL
     * 
     * @param callback
     * @param sqlCmd
     */
    synchronized void execSql(CursorEntityCallback callback, String sqlCmd) {

        Cursor cursor = null;
        try {

            // rawQuery runs the whole sqlCmd with no bound arguments and expects it to return
            // rows.
            if (openReadWriteDb()) {

                cursor = db.rawQuery(sqlCmd, null);
                // As in select, the callback runs only for a non-empty result, positioned on the
                // first row.
                if (cursor != null && cursor.getCount() > 0) {

                    cursor.moveToFirst();
                    callback.onCursorTraversal(cursor);
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {

            if (cursor != null) {
                cursor.close();
            }
            closeDb();
        }
    }
}
