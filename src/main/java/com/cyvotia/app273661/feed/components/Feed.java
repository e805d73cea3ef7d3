/*
 * FileStorage creates one Feed per parse and fills in the url, title, base url and entries;
 * lastUpdated is not set by the parser.
 */
package com.cyvotia.app273661.feed.components;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * A feed, stored by the url it was requested from. The entries are held in memory only; their
 * stored links to the feed are FeedEntity rows.
 */
@DatabaseTable(tableName = "Feed")
public class Feed {

	/**
	 * Assigned by ORMLite when the row is created, and 0 before that.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	/** The requested url, not any self link inside the document. */
	@DatabaseField
	private String url;

	@DatabaseField
	private String title;

	/** The site link, used as the base for relative links in entry content. */
	@DatabaseField
	private String baseUrl;

	@DatabaseField
	private Date lastUpdated;

	/** List of Entity; not a column. */
	private List entries;

	public Feed() {
	}

	public int getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public void setLastUpdated(Date lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public List getEntries() {
		return entries;
	}

	public void setEntries(List entries) {
		this.entries = entries;
	}

	/**
	 * The entry with the given url among the entries held in memory, or null.
	 */
	public Entity findByUrl(String entryUrl) {
		// A null entry list or null url gives null rather than throwing.
		if (entries == null || entryUrl == null) {
			return null;
		}
		// A linear scan; the parser keeps urls unique, so at most one entry of a parsed feed can
		// match.
		for (Iterator i = entries.iterator(); i.hasNext(); ) {
			Entity entity = (Entity) i.next();
			if (entryUrl.equals(entity.getUrl())) {
				return entity;
			}
		}
		return null;
	}
}
