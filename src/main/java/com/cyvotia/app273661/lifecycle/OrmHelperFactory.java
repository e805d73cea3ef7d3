/*
 * Supplies ORMLite with a database helper built from the DatabaseModule's name and version.
 */
package com.cyvotia.app273661.lifecycle;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager.SqliteOpenHelperFactory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import com.cyvotia.app273661.feedloader.DatabaseHelper;

final class OrmHelperFactory implements SqliteOpenHelperFactory {
	private DatabaseModule config;
	
	OrmHelperFactory(DatabaseModule config) {
		this.config = config;
	}

	@Override public final OrmLiteSqliteOpenHelper getHelper(Context context) {
		// Each call builds a new helper and reads the module's current dbName and dbVersion at
		// that moment.
		return new DatabaseHelper(context, config.dbName, config.dbVersion);
	}
}
