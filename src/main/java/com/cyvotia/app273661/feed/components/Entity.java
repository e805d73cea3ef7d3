/*
 * Persisted by ORMLite as one row of the Entity table; FileStorage fills it while parsing, and the
 * media and geo fields stay null when an item has none.
 */
package com.cyvotia.app273661.feed.components;

import com.cyvotia.app273661.feedloader.Identifiable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * One feed item, keyed by its url. Status 0 marks an item still in its feed, 1 one that has
 * dropped out of it and may be purged.
 */
@DatabaseTable(tableName = "Entity")
public class Entity implements Identifiable {

	/**
	 * Supplied by the parser rather than generated: the item's link, else its guid, Atom id or
	 * rdf:about, so the same item always gets the same key.
	 */
	@DatabaseField(id = true)
	private String url;

	@DatabaseField
	private String link;

	@DatabaseField
	private String title;

	/** Plain text, shown in the list row. */
	@DatabaseField
	private String summary;

	/** HTML body, never null once parsed. */
	@DatabaseField
	private String content;

	@DatabaseField
	private String authorName;

	/**
	 * The RFC pubDate, else an ISO published, date or updated value; null when none of them
	 * parses.
	 */
	@DatabaseField
	private Date pubdate;

	/**
	 * The url of the first thumbnail element anywhere in the item.
	 */
	@DatabaseField
	private String thumbnailUrl;

	/**
	 * The first image-typed enclosure or media url, else the thumbnail.
	 */
	@DatabaseField
	private String imageUrl;

	/**
	 * The first audio-typed url; enclosures are checked before media content.
	 */
	@DatabaseField
	private String playableAudioUrl;

	@DatabaseField
	private String playableVideoUrl;

	/** Decimal degrees as text. */
	@DatabaseField
	private String geoPointLat;

	/**
	 * The parser sets this together with geoPointLat, so both are set or both are null.
	 */
	@DatabaseField
	private String geoPointLong;

	@DatabaseField
	private int status;

	@DatabaseField
	private Date dateCreated;

	@DatabaseField
	private Date dateModified;

	/**
	 * ORMLite builds loaded rows through this no-argument constructor.
	 */
	public Entity() {
	}

	/**
	 * The url, which is also the primary key.
	 */
	@Override
	public Object getIdentifier() {
		return url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public Date getPubdate() {
		return pubdate;
	}

	public void setPubdate(Date pubdate) {
		this.pubdate = pubdate;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getPlayableAudioUrl() {
		return playableAudioUrl;
	}

	public void setPlayableAudioUrl(String playableAudioUrl) {
		this.playableAudioUrl = playableAudioUrl;
	}

	public String getPlayableVideoUrl() {
		return playableVideoUrl;
	}

	public void setPlayableVideoUrl(String playableVideoUrl) {
		this.playableVideoUrl = playableVideoUrl;
	}

	public String getGeoPointLat() {
		return geoPointLat;
	}

	public void setGeoPointLat(String geoPointLat) {
		this.geoPointLat = geoPointLat;
	}

	public String getGeoPointLong() {
		return geoPointLong;
	}

	public void setGeoPointLong(String geoPointLong) {
		this.geoPointLong = geoPointLong;
	}

	/**
	 * status and the two dates have no getters; ORMLite reads the fields directly.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}

	public void setDateModified(Date dateModified) {
		this.dateModified = dateModified;
	}
}
