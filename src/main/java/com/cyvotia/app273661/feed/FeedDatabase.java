package com.cyvotia.app273661.feed;

import android.content.Context;
import android.database.Cursor;

import com.cyvotia.app273661.feedloader.DatabaseHelperHolder;
import com.cyvotia.app273661.feed.components.Entity;
import com.cyvotia.app273661.feed.components.FeedEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

public final class FeedDatabase {
	private OrmLiteSqliteOpenHelper helper;
	Dao entityDao;
	Dao feedEntityDao;
	private TransactionManager transactionManager;

	public FeedDatabase(Context context)
		throws SQLException {
		helper = DatabaseHelperHolder.getInstance().getHelper(context);
		entityDao = helper.getDao(Entity.class);
		feedEntityDao = helper.getDao(FeedEntity.class);
		transactionManager = new TransactionManager(helper.getConnectionSource());
	}

	/**
	 * Keeps indexCount status-1 entries and removes the ones beyond them, and returns the number of
	 * Entity rows deleted.
	 */
	public final int purgeEntries(int indexCount) throws SQLException {
		int removed = 0;

		Cursor c = null;
		Set prunables = null;
		try {
			c = helper.getReadableDatabase()
				.rawQuery
				("SELECT E.url FROM Entity E where E.status=?",
				 new String[] { String.valueOf(1) });

			// Nothing is pruned unless at least indexCount rows have status 1.
			if(c.getCount() >= indexCount) {
				// Advances the cursor indexCount+1 times, onto the first row past the kept ones;
				// with 5 rows and indexCount 3 it stops on the fourth row, and rows 4 and 5 are
				// collected.
				for(int i=0; i<=indexCount; i++) {
					// Row order is whatever SQLite returns, since the query has no ORDER BY.
					if(!c.moveToNext()) {
						break;
					}
				}

				if(!c.isAfterLast()) {
					prunables = new HashSet();
					do {
						prunables.add(c.getString(0));
					} while(c.moveToNext());
				}
			}
		} finally {
			// The cursor is closed even when the query or iteration throws.
			if(c != null && !c.isClosed()) {
				c.close();
			}
		}

		if(prunables != null) {
			if(prunables.size() > 0) {
				// All deletions run in one transaction, so a failure rolls back the whole purge.
				removed = ((Integer)transactionManager.callInTransaction
						   (new FeedEntryPurger(this, prunables))).intValue();
			}
		}

		return removed;
	}
}
