/*
 * Stand-in for com.google.android.maps.MapController of the Google Maps v1 add-on (maps.jar).
 * Moves and zooms its MapView: the centre and span it is given are kept on the MapView.
 */
package com.google.android.maps;

public final class MapController {
	private final MapView mapView;

	MapController(final MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Centres the map on the point (no animation in this stand-in).
	 */
	public void animateTo(final GeoPoint point) {
		mapView.setCenter(point);
	}

	/**
	 * Shows the given latitude and longitude spans, in microdegrees.
	 */
	public void zoomToSpan(final int latSpanE6, final int lonSpanE6) {
		// The span is kept exactly as given, whereas the add-on can only zoom to discrete levels
		// and fits the span as closely as they allow.
		mapView.setSpan(latSpanE6, lonSpanE6);
	}
}
