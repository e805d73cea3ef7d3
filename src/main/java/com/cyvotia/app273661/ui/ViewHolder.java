/*
 * Plain holder with no behaviour: an adapter creates one when it inflates a row, fills the fields
 * its layout has, stores it in the row's tag, and reads it back when the row is recycled; the
 * other fields stay null.
 */
package com.cyvotia.app273661.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app273661.feed.components.Entity;

/**
 * Child views of one list row, kept in the row's tag so recycled rows skip the lookups. Each
 * adapter fills only the fields its layout has.
 */
public class ViewHolder {
	/** The row's image, for feed and album rows. */
	public ImageView imageView;
	/** The entity the row shows. */
	public Entity entity;

	/**
	 * Fields for feed entry rows. Adapters whose layout lacks one of these views leave that field
	 * null.
	 */
	public ViewGroup row;
	public TextView title;
	public TextView description;
	public TextView author;
	public TextView pubDate;
	public ImageView audioIcon;
	public ImageView geoIcon;
	public ImageView movieIcon;

	/** Section list rows. */
	public ImageView icon;
	public TextView label;
}
