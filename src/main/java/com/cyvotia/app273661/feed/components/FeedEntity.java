/*
 * Maps the many-to-many link between Feed and Entity; only the foreign keys are stored, so the
 * feed must be created first for its generated id to be set.
 */
package com.cyvotia.app273661.feed.components;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Join row linking a feed to one of its entities.
 */
@DatabaseTable(tableName = "FeedEntity")
public class FeedEntity {

	@DatabaseField(generatedId = true)
	private int id;

	/** Stores Feed.id. */
	@DatabaseField(foreign = true, columnName = "feed_id")
	private Feed feed;

	/** Stores Entity.url. */
	@DatabaseField(foreign = true, columnName = "entity_id")
	private Entity entity;

	public FeedEntity() {
	}

	public void setFeed(Feed feed) {
		this.feed = feed;
	}

	public void setEntity(Entity entity) {
		this.entity = entity;
	}
}
