/*
 * Opens the app's ORMLite database helper and starts a feed refresh when the module loads, and
 * releases both on unload. onLoad sets the name and version first, then registers an
 * OrmHelperFactory holding this module with DatabaseHelperHolder before asking the holder for a
 * helper. isLoaded always reports false, and onLoad reports success only with a helper, so after a
 * failed load the base class runs onLoad again.
 */
package com.cyvotia.app273661.lifecycle;

import android.content.Context;

import com.cyvotia.app273661.SystemManager;
import com.cyvotia.app273661.feedloader.DatabaseHelperHolder;
import com.cyvotia.app273661.feed.FeedRefreshTask;
import com.cyvotia.app273661.error.ErrorReporter;
import com.cyvotia.app273661.util.ByteEncoder;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

import java.io.IOException;

public final class DatabaseModule extends Module {

	private OrmLiteSqliteOpenHelper dbHelper;
	private FeedRefreshTask syncTask = null;
	
	String dbName;
	int dbVersion;
	
	private boolean inMemory = false;
	
	public DatabaseModule() {
		super();
	}
	
	/**
	 * Unlike the other modules, always reports false.
	 * @see com.cyvotia.app273661.lifecycle.Module#isLoaded()
	 */
	@Override
	public final boolean isLoaded() {
		 return false;
	}

	@Override
	protected final boolean onLoad(final Context ctx) {
		// The version defaults to 1 and the name to "cyvotia.db" when the settings lack them.
		dbVersion = SystemManager.getInstance().getConfig().getConfigManager().getInt("db.version", 1);
		// create a random name for the memory db
		if (inMemory) {
			// An in-memory database gets a name encoded from the text of a random number.
			String ts = String.valueOf(Math.random());
			dbName = ByteEncoder.encode(ts.getBytes());
		} else {
			dbName = SystemManager.getInstance().getConfig().getConfigManager().getString("db.name", "cyvotia.db");
		}
		
		OrmHelperFactory factory = new OrmHelperFactory(this);
		DatabaseHelperHolder.getInstance().setFactory(factory);
		
		dbHelper = DatabaseHelperHolder.getInstance().getHelper(ctx);
		if(dbHelper != null && !inMemory) {
			// A refresh started by an earlier load is cancelled, so only the new one runs from
			// this module.
			if(syncTask != null) {
				syncTask.cancel(true);
			}
			syncTask = new FeedRefreshTask();
			syncTask.execute(ctx);
		}

		return (dbHelper != null);
	}
	
	@Override
	protected final void onUnload(final Context ctx) throws IOException {
		try {
			if (syncTask != null) {
				syncTask.cancel(true);
				syncTask = null;
			}
			DatabaseHelperHolder.getInstance().release();
		} catch (final Exception e) {
			ErrorReporter.reportException(e);
		} finally {
			// The DAO cache is cleared even when cancelling or releasing throws.
			DaoManager.clearCache();
		}

		super.onUnload(ctx);
	}
	

	public final OrmLiteSqliteOpenHelper getDbHelper() {
		return dbHelper;
	}
}
