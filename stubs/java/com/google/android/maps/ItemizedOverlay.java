/*
 * Stand-in for com.google.android.maps.ItemizedOverlay of the Google Maps v1 add-on (maps.jar).
 * A list of items, each drawn with the default marker at its point.
 */
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final Drawable defaultMarker;
	private final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(final Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/**
	 * Sets the drawable's bounds so that the centre of its bottom edge is at 0,0.
	 */
	protected static Drawable boundCenterBottom(final Drawable drawable) {
		int width = Math.max(drawable.getIntrinsicWidth(), 0);
		int height = Math.max(drawable.getIntrinsicHeight(), 0);
		drawable.setBounds(-width / 2, -height, width - width / 2, 0);
		return drawable;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/**
	 * Rebuilds the item list from size() and createItem(int).
	 */
	protected final void populate() {
		items.clear();
		int count = size();
		for (int i = 0; i < count; i++) {
			items.add(createItem(i));
		}
	}

	/**
	 * Returns the item that the last populate() built at this position.
	 */
	public final Item getItem(final int position) {
		return items.get(position);
	}

	@Override
	public void draw(final Canvas canvas, final MapView mapView, final boolean shadow) {
		// With shadow true this stub draws nothing. The Maps add-on instead draws each marker's
		// shadow in that pass.
		if (shadow || defaultMarker == null) {
			return;
		}
		Point pixel = new Point();
		for (Item item : items) {
			mapView.toPixels(item.getPoint(), pixel);
			canvas.save();
			canvas.translate(pixel.x, pixel.y);
			defaultMarker.draw(canvas);
			canvas.restore();
		}
	}
}
