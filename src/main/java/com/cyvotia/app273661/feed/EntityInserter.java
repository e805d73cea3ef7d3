/*
 * Stores a batch of new feed entries, inserting each Entity with a creation date and a FeedEntity
 * row that links it to the store's feed. call returns how many entries got both rows written.
 */
package com.cyvotia.app273661.feed;

import com.cyvotia.app273661.feed.components.Entity;
import com.cyvotia.app273661.feed.components.FeedEntity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class EntityInserter implements Callable {
	private FeedEntityStore store;
	private Collection entities;

	EntityInserter(FeedEntityStore store, Collection entities) {
		this.store = store;
		this.entities = entities;
	}

	@Override public final Object call() throws SQLException {
		int count = 0;

		for(Iterator i=entities.iterator(); i.hasNext(); ) {
			Entity entry = (Entity)i.next();
			boolean ok;

			entry.setDateCreated(new Date());
			ok = store.entityDao.create(entry) == 1;

			FeedEntity join = new FeedEntity();
			join.setFeed(store.feed);
			join.setEntity(entry);

			// The non-short-circuit & still creates the join row when the Entity insert returned
			// something other than 1. That entry is then not counted.
			ok = ok & (store.feedEntityDao.create(join) == 1);
			if(ok) { count++; }
		}
		return count;
	}
}
