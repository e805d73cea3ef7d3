/*
 * Gallery adapter that shows each feed entry as a fixed-size, center-cropped thumbnail. The size
 * comes from settings in dp and is scaled to pixels once, in the constructor, using the display
 * density. The cell is a bare ImageView, so `createImageView` returns the recycled view itself,
 * and no holder setup or entity binding is needed.
 */
package com.cyvotia.app273661.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app273661.SystemManager;
import com.cyvotia.app273661.feed.FeedAdapter;
import com.cyvotia.app273661.feed.components.Entity;
import com.cyvotia.app273661.gallery.callback.ContextCallback;
import com.cyvotia.app273661.ui.ViewHolder;

public final class ThumbnailComponent extends FeedAdapter {

	// dimensions of the thumbnail image
	private int thumbnailWidth = SystemManager.getInstance().getConfig()
			.getConfigManager().getInt("image.thumbnail.width", 64);
	/**
	 * These initializers run after the superclass constructor and before the body below, so the
	 * body scales the configured values.
	 */
	private int thumbnailHeight = SystemManager.getInstance().getConfig()
			.getConfigManager().getInt("image.thumbnail.height", 64);

	public ThumbnailComponent(final Context context,
			final ContextCallback callback) {
		super(context, callback);
		// Worked example: 64 at density 1.5 gives 96 px; at density 1.33 it gives 85.12, which the
		// int cast truncates to 85.
		float scale = SystemManager.getInstance().getDisplay()
				.getMetrics().density;
		thumbnailWidth = (int) (thumbnailWidth * scale);
		thumbnailHeight = (int) (thumbnailHeight * scale);
	}

	@Override
	public View createView(final LayoutInflater inflater) {
		ImageView image = new ImageView(context);
		// AbsListView layout params are used because the view is placed directly in a list-style
		// parent.
		image.setLayoutParams(new AbsListView.LayoutParams(thumbnailWidth, thumbnailHeight));
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The padding is passed in pixels and is not scaled by density, unlike the width and
		// height.
		image.setPadding(5, 5, 5, 5);
		return image;

	}

	@Override
	public ImageView createImageView(final View convertView) {
		// Valid only for views made by `createView`, since the whole cell is the ImageView.
		return (ImageView) convertView;
	}

	@Override
	public void bindEntity(final ViewHolder holder, final Entity entity) {
	}

	@Override
	public void initHolder(final View layout, final ViewHolder holder) {
		// NOP --- we have no label or anything else to set
	}
}
