// Stand-in for xUtils' x: keeps the application (Ext.init) and opens its SQLite databases (getDb), calling the upgrade listener when the version rises.
package org.xutils;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public final class x {
	private static Application app;
	private static final Map<String, DbManager> dbs = new HashMap<String, DbManager>();

	private x() {
	}

	public static Application app() {
		if (app == null)
			throw new IllegalStateException("call x.Ext.init(app) first");
		return app;
	}

	/** The database named in the config, opened once and shared until closed. */
	public static synchronized DbManager getDb(final DbManager.DaoConfig config) {
		DbManager open = dbs.get(config.getDbName());
		if (open != null)
			return open;
		final SQLiteDatabase db = app().openOrCreateDatabase(config.getDbName(), Context.MODE_PRIVATE, null);
		DbManager manager = new DbManager() {
			@Override
			public SQLiteDatabase getDatabase() {
				return db;
			}

			@Override
			public DaoConfig getDaoConfig() {
				return config;
			}

			@Override
			public void close() {
				synchronized (x.class) {
					dbs.remove(config.getDbName());
				}
				db.close();
			}
		};
		int old = db.getVersion();
		if (old != config.getDbVersion()) {
			if (old != 0 && config.getDbUpgradeListener() != null)
				config.getDbUpgradeListener().onUpgrade(manager, old, config.getDbVersion());
			db.setVersion(config.getDbVersion());
		}
		dbs.put(config.getDbName(), manager);
		return manager;
	}

	public static class Ext {
		public static void init(Application application) {
			app = application;
		}
	}
}
