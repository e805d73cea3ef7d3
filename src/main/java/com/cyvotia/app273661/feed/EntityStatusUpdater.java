/*
 * Marks stored entries, looked up by URL, with status 1 and a fresh modified date. call returns
 * how many updates wrote exactly one row. Entries with status 1 are the rows that
 * FeedDatabase.purgeEntries counts and trims.
 */
package com.cyvotia.app273661.feed;

import com.cyvotia.app273661.feed.components.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class EntityStatusUpdater implements Callable {
	private FeedEntityStore store;
	private Collection urls;

	EntityStatusUpdater(FeedEntityStore store, Collection urls) {
		this.store = store;
		this.urls = urls;
	}

	@Override public final Object call() throws SQLException {
		int count = 0;

		for(Iterator i=urls.iterator(); i.hasNext(); ) {
			String url = (String)i.next();
			Entity entry = (Entity)store.entityDao.queryForId(url);

			boolean ok = false;
			// A URL with no stored Entity is skipped and left out of the count.
			if(entry != null) {
				entry.setStatus(1);
				entry.setDateModified(new Date());
				ok = store.entityDao.update(entry) == 1;
			}
			if(ok) { count++; }
		}

		return count;
	}
}
