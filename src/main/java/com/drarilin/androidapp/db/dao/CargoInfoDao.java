/*
 * Saves cargo records in tbl_cargo_info of the app database and reads them back. An insert first
 * makes sure the table exists. It then loads every stored row, and if one has the same name it
 * rewrites the rows with that name instead of adding one. Rows become CargoInfoDB objects through
 * one shared static row mapper.
 */
package com.drarilin.androidapp.db.dao;

import android.content.Context;
import android.database.Cursor;

import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.db.DBContent;
import com.drarilin.androidapp.db.Database;
import com.drarilin.androidapp.db.SQLiteTemplate;
import com.drarilin.androidapp.db.bean.CargoInfoDB;

import java.util.List;

public class CargoInfoDao {

	private SQLiteTemplate mSqlTemplate;

	public CargoInfoDao(Context context) {
		// The template writes through the shared Database helper, but the table check goes through
		// App.mDb.
		mSqlTemplate =new SQLiteTemplate(Database.getInstance(context, App.getDbName()).getSQLiteOpenHelper());
		if (!App.mDb.tabIsExist("tbl_cargo_info")) {
			mSqlTemplate.getDb(true).execSQL(DBContent.CargoInfoTable.getCreateSQL());
		}
	}

	/**
	 * 插入货物信息
	 */
	public long insertCargo(CargoInfoDB Cargo) {
		// Repeats the constructor's check so the insert still finds the table if it is missing at
		// call time.
		if (!App.mDb.tabIsExist("tbl_cargo_info")) {
			mSqlTemplate.getDb(true).execSQL(DBContent.CargoInfoTable.getCreateSQL());
		}
		// The whole table is loaded to look for a name match, so the cost grows with the row
		// count.
		List<CargoInfoDB> list = fetchCargos();
		if (list != null) {
			for (CargoInfoDB info : list) {
				// Stored rows with a null name are skipped; matching is
				// case-sensitive.
				if (info.name != null && info.name.equals(Cargo.name)) {
					// Returns the count of updated rows, not a row id, and every row with this
					// name is rewritten. A null Cargo.name never matches, so that case takes the
					// insert path.
					return mSqlTemplate.getDb(true).update("tbl_cargo_info", CargoInfoDB.makeCargoValues(Cargo), "name=?", new String[] { "" + Cargo.name });
				}
			}
		}
		// Returns the new row id, or -1 when SQLiteDatabase.insert fails.
		return mSqlTemplate.getDb(true).insert("tbl_cargo_info", null, CargoInfoDB.makeCargoValues(Cargo));
	}

	/**
	 * 获取货物列表
	 *
	 * @return 货物列表
	 */
	public List<CargoInfoDB> fetchCargos() {
		StringBuilder sql = new StringBuilder();
		sql.append("select * from ").append("tbl_cargo_info");

		return mSqlTemplate.queryForListBySql(sql.toString(), mRowMapperBasis, null);

	}


	/**
	 * Columns are read by name. getColumnIndex gives -1 for a column that was not selected, so the
	 * query must select them all.
	 */
	private static final SQLiteTemplate.RowMapper<CargoInfoDB> mRowMapperBasis = new SQLiteTemplate.RowMapper<CargoInfoDB>() {

		@Override
		public CargoInfoDB mapRow(Cursor cursor, int rowNum) {
			CargoInfoDB cargo = new CargoInfoDB();
			cargo.cargoId = cursor.getInt(cursor.getColumnIndex("cargoId"));
			cargo.name = cursor.getString(cursor.getColumnIndex("name"));
			cargo.count= cursor.getString(cursor.getColumnIndex("count"));
			cargo.cuabge= cursor.getString(cursor.getColumnIndex("cuabge"));
			cargo.packagetype= cursor.getString(cursor.getColumnIndex("packagetype"));
			cargo.unit= cursor.getString(cursor.getColumnIndex("unit"));
			cargo.weight= cursor.getString(cursor.getColumnIndex("weight"));


			return cargo;
		}
	};
}
