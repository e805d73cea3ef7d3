/*
 * Stand-in for com.google.android.maps.Overlay of the Google Maps v1 add-on (maps.jar).
 * Something drawn on top of a MapView; MapView calls draw for each overlay it holds.
 */
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {

	/**
	 * Draws this overlay on the map. Draws nothing unless a subclass says otherwise.
	 */
	public void draw(final Canvas canvas, final MapView mapView, final boolean shadow) {
	}
}
