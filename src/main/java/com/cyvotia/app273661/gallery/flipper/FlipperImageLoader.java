/*
 * Message handler that fills one slide of a ViewFlipper once its image has arrived in the image
 * cache. It looks the image up by key, places the drawable and caption, and then flips to child 1
 * on success or child 2 when no usable bitmap exists. The loaded drawable is also kept in a static
 * field that all instances share, so `recycleBitmap` acts on whichever image was loaded last.
 */
package com.cyvotia.app273661.gallery.flipper;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app273661.SystemManager;
import com.cyvotia.app273661.activity.BaseActivity;
import com.cyvotia.app273661.lifecycle.MonitorModule;
import com.cyvotia.app273661.image.cache.ImageCacheRef;
import com.cyvotia.app273661.messages.ActivityMessageHandler;
import com.cyvotia.app273661.ui.SafeBitmapDrawable;

public final class FlipperImageLoader implements ActivityMessageHandler {
	private ViewFlipper flipper;
	private ImageView imageView;
	private TextView textView;
	private String imageKey;
	private String caption;

	// Get a handle back to this image so we can recycle it later
	private static SafeBitmapDrawable cachedBitmap;

	public FlipperImageLoader(final ViewFlipper flipper,
			final ImageView imageView, final TextView textView,
			final String imageKey, final String caption) {
		this.flipper = flipper;
		this.imageView = imageView;
		this.textView = textView;
		this.imageKey = imageKey;
		this.caption = caption;
	}

	@Override
	public void handleMessage(final BaseActivity activity, final Message msg) {
		MonitorModule.getMonitor().info("Image [" + imageKey
				+ "] loaded");
		// Starts at 0 but is replaced in both branches below, so the flipper never stays on child
		// 0 from this method.
		int displayedChild = 0;
		// The cache entry is cast to `ImageCacheRef`; a missing key yields null and takes the
		// failure branch.
		ImageCacheRef ref = (ImageCacheRef) SystemManager.getInstance().getImages()
				.getImageCache().get(imageKey);

		if (ref != null) {
			cachedBitmap = ref.loadDrawable(activity);
		} else {
			cachedBitmap = null;
		}
		// A drawable whose bitmap has already been recycled counts as missing, so a stale cache
		// hit still shows child 2.
		if ((cachedBitmap != null) && !cachedBitmap.isBitmapRecycled()) {
			imageView.setImageDrawable(cachedBitmap);
			// The caption view is optional; when it is null only the image is shown.
			if (textView != null) {
				textView.setText(caption);
			}
			displayedChild = 1;
		} else {
			MonitorModule.getMonitor().warn("No valid reference for image ["
					+ imageKey + "]");
			displayedChild = 2;
		}
		// The flipper must have children at indexes 1 and 2 for the success and failure states.
		flipper.setDisplayedChild(displayedChild);
	}

	/**
	 * Acts on the static drawable, so only the most recently loaded image is recycled; it does
	 * nothing when that field is null.
	 */
	public static void recycleBitmap() {
		if (cachedBitmap != null) {
			Bitmap bitmap = cachedBitmap.getBitmap();
			bitmap.recycle();
			System.gc();
		}
	}
}
