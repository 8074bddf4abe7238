/*
 * Maps objects of one class to rows of one SQLite table by reflection, through ORMDbUtil. The
 * constructor takes the table name from the class's lowercase simple name and reads the table's
 * column list once. Query methods pass a cursor callback that turns each row into a new instance.
 * Write methods turn the object's declared fields into ContentValues keyed by field name. Keyed
 * updates, upserts and deletes need a primary-key field of type int or long. With a null primary
 * key, inserts go straight in and the update and delete methods do nothing.
 */
package com.branedor.lib.db.orm;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public final class ORMDao<E> {

	private final ORMDbUtil dbUtil;
	private final String TABLE;
	private final Class<E> targetClass;
	/**
	 * Name of the primary-key field and column, or null for a DAO without a key.
	 */
	private final String TABLE_PRIMARY_KEY;
	/**
	 * Columns fetched by select-based queries, read from the table once at construction.
	 */
	private final String[] TABLE_COLUMNS;

	@SuppressLint("DefaultLocale")
	public ORMDao(ORMDbUtil dbUtil, String primaryKey, Class<E> cls) {
		this.dbUtil = dbUtil;
		this.TABLE_PRIMARY_KEY = primaryKey;
		this.targetClass = cls;
		// Strips the package, so com.branedor.lib.db.city.Tbl_cityinfo maps to table
		// "tbl_cityinfo"; a class with no package uses its whole name.
		int index = cls.getName().lastIndexOf(".");
		if (index > 0) {
			TABLE = cls.getName().substring(index + 1).toLowerCase();
		} else {
			TABLE = cls.getName().toLowerCase();
		}
		TABLE_COLUMNS = dbUtil.getTableColumns(TABLE, "");
	}

	/**
	 * Counts the rows that match condition and passes along the primary-key name, which may be
	 * null.
	 */
	public int getCnt(String condition) {
		return dbUtil.getCount(TABLE, TABLE_PRIMARY_KEY, condition);
	}

	/**
	 * Upserts when a primary key is set: it counts rows matching the key condition, such as
	 * "id=42", then updates if any exist and inserts otherwise. A key field that is not int or
	 * long gives no condition, so nothing is written. Null beans are ignored.
	 */
	public void insertEntity(E bean) {
		if (bean != null) {
			ContentValues params = bean2DbValues(bean, targetClass);
			if (TABLE_PRIMARY_KEY != null) {
				String condition = getPrimaryCondition(bean, targetClass, TABLE_PRIMARY_KEY);
				if (condition != null) {
					int cnt = dbUtil.getCount(TABLE, TABLE_PRIMARY_KEY, condition);
					if (cnt > 0) {
						// The key column is left out of params, so an update never changes the key
						// itself.
						dbUtil.update(TABLE, params, condition, null);
					} else {
						dbUtil.insert(TABLE, params);
					}
				}
			} else {
				dbUtil.insert(TABLE, params);
			}
		}
	}

	/**
	 * Rewrites every non-key column of the row matching the bean's key; it does nothing without a
	 * key or when the key is not int or long.
	 */
	public void updateEntity(E bean) {
		if (TABLE_PRIMARY_KEY != null) {
			String condition = getPrimaryCondition(bean, targetClass, TABLE_PRIMARY_KEY);
			ContentValues params = bean2DbValues(bean, targetClass);
			if (params != null && condition != null) {
				dbUtil.update(TABLE, params, condition, null);
			}
		}
	}

	/**
	 * Writes only the named field to the row matching the bean's key. A field that does not exist
	 * leaves params null, so no update runs.
	 */
	public void updateEntity(E bean, String column) {
		if (TABLE_PRIMARY_KEY != null) {
			String condition = getPrimaryCondition(bean, targetClass, TABLE_PRIMARY_KEY);
			ContentValues params = null;
			try {
				Field field = targetClass.getDeclaredField(column);
				String type = field.getType().getName();
				String name = field.getName();
				field.setAccessible(true);
				params = new ContentValues();
				// Only the named column is written; primitive types are read directly, and any
				// other type goes through toString, with null written as a null column.
				if (type.equals("int")) {
					int value = field.getInt(bean);
					params.put(name, value);
				} else if (type.equals("long")) {
					long value = field.getLong(bean);
					params.put(name, value);
				} else if (type.equals("float")) {
					float value = field.getFloat(bean);
					params.put(name, value);
				} else if (type.equals("double")) {
					double value = field.getDouble(bean);
					params.put(name, value);
				} else if (type.equals("boolean")) {
					boolean value = field.getBoolean(bean);
					params.put(name, value);
				} else if (type.equals("java.lang.String")) {
					params.put(field.getName(), field.get(bean) != null ? field.get(bean).toString() : null);
				} else {
					params.put(field.getName(), field.get(bean) != null ? field.get(bean).toString() : null);
				}
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			if (params != null && condition != null) {
				dbUtil.update(TABLE, params, condition, null);
			}
		}
	}

	/**
	 * Deletes all listed entities in one statement whose IN list is built from their int or long
	 * key values; keys 3 and 7 give "id IN (3,7)". Other key types, or a null or empty list,
	 * delete nothing.
	 */
	public void deleteEntities(ArrayList<E> list) {
		if (TABLE_PRIMARY_KEY != null) {
			if (list != null && !list.isEmpty()) {
				String msgIds = "";
				try {
					Field field = targetClass.getDeclaredField(TABLE_PRIMARY_KEY);
					if (field.getType().getName().equals("long")) {
						field.setAccessible(true);
						for (E entity : list) {
							long primaryKey = 0l;
							try {
								// The separator goes before each value except the first.
								msgIds += (msgIds.length() > 0 ? "," : "");
								primaryKey = field.getLong(entity);
								msgIds += primaryKey;
							} catch (NumberFormatException e) {
								e.printStackTrace();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}
						}
					} else if (field.getType().getName().equals("int")) {
						field.setAccessible(true);
						for (E entity : list) {
							int primaryKey = 0;
							try {
								msgIds += (msgIds.length() > 0 ? "," : "");
								primaryKey = field.getInt(entity);
								msgIds += primaryKey;
							} catch (NumberFormatException e) {
								e.printStackTrace();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}
						}
					}
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				}
				if (msgIds.length() > 0) {
					dbUtil.delete(TABLE, TABLE_PRIMARY_KEY + " IN (" + msgIds + ")", null);
				}
			}
		}
	}

	/**
	 * Runs a select over TABLE_COLUMNS and converts each row. The result starts empty and is
	 * filled only inside the callback, so it stays empty if the callback is never invoked.
	 */
	public final ArrayList<E> query(String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		final ArrayList<E> result = new ArrayList<E>();
		dbUtil.select(new ORMDbUtil.CursorEntityCallback() {
			@Override
			public void onCursorTraversal(Cursor cursor) {
				// The do-while reads the current row before advancing, so the cursor must already
				// sit on the first row.
				do {
					try {
						E e = (E) cursor2Bean(cursor, targetClass);
						if (e != null) {
							result.add(e);
						}
					} catch (Exception e) {
						// A row that fails to convert is skipped instead of ending the whole
						// query.
						e.printStackTrace();
					}
				} while (cursor.moveToNext());
			}
		}, TABLE, TABLE_COLUMNS, selection, selectionArgs, groupBy, having, orderBy);
		return result;
	}

	/**
	 * Two values build ",?,?", which substring(1) trims to "fieldName IN(?,?)". Returns null, not
	 * an empty list, for null or empty input.
	 */
	public ArrayList<E> queryGroup(String[] arr, String fieldName) {
		ArrayList<E> list = null;
		if (arr != null && arr.length > 0) {
			String condition = "";
			String[] args = new String[arr.length];
			for (int i = 0; i < arr.length; i++) {
				condition += ",?";
				args[i] = String.valueOf(arr[i]);
			}
			condition = fieldName + " IN(" + condition.substring(1) + ")";
			list = query(condition, args, null, null, null);
		}
		return list;
	}

	/**
	 * Loads every matching row and returns the first, so orderBy decides which row is returned;
	 * returns null when none match.
	 */
	public E querySingleEntity(String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		ArrayList<E> list = query(selection, selectionArgs, groupBy, having, orderBy);
		if (list != null && !list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}

	/**
	 * Runs SQL supplied by the caller and maps each returned row the same way as query.
	 */
	public ArrayList<E> rawQuery(String sqlCmd) {
		final ArrayList<E> result = new ArrayList<E>();
		dbUtil.execSql(new ORMDbUtil.CursorEntityCallback() {
			@Override
			public void onCursorTraversal(Cursor cursor) {
				do {
					try {
						E e = (E) cursor2Bean(cursor, targetClass);
						if (e != null) {
							result.add(e);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} while (cursor.moveToNext());
			}
		}, sqlCmd);
		return result;
	}

	/**
	 * Builds "key=value" from an int or long key field, such as "id=42"; any other type or a
	 * reflection failure returns null, which callers take as no write.
	 */
	private String getPrimaryCondition(Object object, Class<?> cls, String primaryKey) {
		String condition = null;
		try {
			Field field = cls.getDeclaredField(primaryKey);
			if (field.getType().getName().equals("long")) {
				long primaryValue = 0l;
				field.setAccessible(true);
				primaryValue = field.getLong(object);
				condition = primaryKey + "=" + primaryValue;
			} else if (field.getType().getName().equals("int")) {
				int primaryValue = 0;
				field.setAccessible(true);
				primaryValue = field.getInt(object);
				condition = primaryKey + "=" + primaryValue;
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return condition;
	}

	/**
	 * Collects every declared field except the primary key into ContentValues keyed by field name;
	 * a field that cannot be read is skipped and the others are still written.
	 */
	private ContentValues bean2DbValues(Object object, Class<?> cls) {
		ContentValues params = new ContentValues();
		Field[] fields = cls.getDeclaredFields();
		if (fields != null && fields.length > 0) {
			for (Field field : fields) {
				String name = field.getName();
				if (name != null) {
					// 主键列不写入
					if (TABLE_PRIMARY_KEY != null && name.equals(TABLE_PRIMARY_KEY)) {
						continue;
					}
					String type = field.getType().getName();
					try {
						field.setAccessible(true);
						// Primitive types are read unboxed; String and every other type are stored
						// as their toString text.
						if (type.equals("int")) {
							int value = field.getInt(object);
							params.put(name, value);
						} else if (type.equals("long")) {
							long value = field.getLong(object);
							params.put(name, value);
						} else if (type.equals("float")) {
							float value = field.getFloat(object);
							params.put(name, value);
						} else if (type.equals("double")) {
							double value = field.getDouble(object);
							params.put(name, value);
						} else if (type.equals("boolean")) {
							boolean value = field.getBoolean(object);
							params.put(name, value);
						} else if (type.equals("java.lang.String")) {
							params.put(field.getName(), field.get(object) != null ? field.get(object).toString() : null);
						} else {
							// Null object fields are written as null columns.
							params.put(field.getName(), field.get(object) != null ? field.get(object).toString() : null);
						}
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return params;
	}

	/**
	 * Creates the object with the class's first public constructor, called with no arguments. It
	 * then fills each int, long, float, double, boolean or String field from the column of the
	 * same name, and fields of other types keep their default.
	 */
	private Object cursor2Bean(Cursor cursor, Class<?> cls) {
		Object object = null;
		try {
			object = cls.getConstructors()[0].newInstance();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		// A failed construction returns null, which the query callbacks skip.
		if (object != null) {
			Field[] fields = cls.getDeclaredFields();
			if (fields != null && fields.length > 0) {
				for (Field field : fields) {
					String type = field.getType().getName();
					String attr = field.getName();
					try {
						field.setAccessible(true);
						if (type.equals("int")) {
							int value = cursor.getInt(cursor.getColumnIndex(attr));
							field.set(object, value);
						} else if (type.equals("long")) {
							long value = cursor.getLong(cursor.getColumnIndex(field.getName()));
							field.set(object, value);
						} else if (type.equals("float")) {
							float value = cursor.getFloat(cursor.getColumnIndex(field.getName()));
							field.set(object, value);
						} else if (type.equals("double")) {
							double value = cursor.getDouble(cursor.getColumnIndex(field.getName()));
							field.set(object, value);
						} else if (type.equals("boolean")) {
							// Booleans are read back from an integer column and are true when the
							// value is greater than zero.
							field.set(object, cursor.getInt(cursor.getColumnIndex(field.getName())) > 0);
						} else if (type.equals("java.lang.String")) {
							String str = cursor.getString(cursor.getColumnIndex(field.getName()));
							field.set(object, str);
						}
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return object;
	}

}
