/*
 * Deletes stored feed entries by URL. For each URL it removes the FeedEntity join rows whose
 * entity_id matches, then the Entity row itself. FeedDatabase.purgeEntries runs it inside a
 * transaction, so a failure partway rolls back the whole batch.
 */
package com.cyvotia.app273661.feed;

import com.cyvotia.app273661.lifecycle.MonitorModule;
import com.j256.ormlite.stmt.PreparedDelete;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Callable;

final class FeedEntryPurger implements Callable {
	private FeedDatabase database;
	private Set urls;

	FeedEntryPurger(FeedDatabase database, Set urls) {
		this.database = database;
		this.urls = urls;
	}

	@Override public final Object call() throws SQLException {
		int count = 0;
		for(Iterator i=urls.iterator(); i.hasNext(); ) {
			String url = (String)i.next();
			MonitorModule.getMonitor().info("FeedEntryPurger purging entry " + url);

			// Join rows are removed before their Entity so that no link is left pointing at a
			// deleted entry.
			database.feedEntityDao.delete
				((PreparedDelete)
				 database.feedEntityDao.deleteBuilder().where().eq
				 ("entity_id", url).prepare());

			// Only Entity deletions are counted. Join rows removed above do not add to the result.
			count = count + database.entityDao.delete
				((PreparedDelete)
				 database.entityDao.deleteBuilder().where().eq
				 ("url", url).prepare());

		}
		return count;
	}
}
