// Stand-in for xUtils' DbManager: an open SQLite database of the app, made by x.getDb from a DaoConfig.
package org.xutils;

import android.database.sqlite.SQLiteDatabase;

import java.io.Closeable;
import java.io.IOException;

/**
 * Offers only the raw SQLiteDatabase, its config and close, unlike xUtils' DbManager, which also
 * saves, finds, updates and deletes entities.
 */
public interface DbManager extends Closeable {
	SQLiteDatabase getDatabase();

	DaoConfig getDaoConfig();

	@Override
	void close() throws IOException;

	interface DbUpgradeListener {
		void onUpgrade(DbManager db, int oldVersion, int newVersion);
	}

	class DaoConfig {
		private String dbName = "xUtils.db";
		private int dbVersion = 1;
		private boolean allowTransaction = true;
		private DbUpgradeListener dbUpgradeListener;

		public String getDbName() {
			return dbName;
		}

		public DaoConfig setDbName(String dbName) {
			if (dbName != null && dbName.length() > 0)
				this.dbName = dbName;
			return this;
		}

		public int getDbVersion() {
			return dbVersion;
		}

		public DaoConfig setDbVersion(int dbVersion) {
			this.dbVersion = dbVersion;
			return this;
		}

		public boolean isAllowTransaction() {
			return allowTransaction;
		}

		public DaoConfig setAllowTransaction(boolean allowTransaction) {
			this.allowTransaction = allowTransaction;
			return this;
		}

		public DbUpgradeListener getDbUpgradeListener() {
			return dbUpgradeListener;
		}

		public DaoConfig setDbUpgradeListener(DbUpgradeListener listener) {
			this.dbUpgradeListener = listener;
			return this;
		}
	}
}
