/*
 * Holds one cargo entry's text fields and turns them into ContentValues keyed by column name.
 * cargoId defaults to the creation time in milliseconds, so two objects built in the same
 * millisecond share an id.
 */
package com.drarilin.androidapp.db.bean;

import android.content.ContentValues;

/**
 * @description 货物信息类(货名，数量，重量，体积)
 */
public class CargoInfoDB {

	public long cargoId = System.currentTimeMillis();
	public String name;
	public String count;
	public String cuabge;
	public String packagetype;
	public String unit;
	public String weight;

	public static ContentValues makeCargoValues(CargoInfoDB cargoInfoDB) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("cargoId", cargoInfoDB.cargoId);
		initialValues.put("name", cargoInfoDB.name);
		initialValues.put("count", cargoInfoDB.count);
		initialValues.put("cuabge", cargoInfoDB.cuabge);
		initialValues.put("packagetype",
				cargoInfoDB.packagetype);
		initialValues.put("unit", cargoInfoDB.unit);
		initialValues.put("weight", cargoInfoDB.weight);
		return initialValues;
	}
}
