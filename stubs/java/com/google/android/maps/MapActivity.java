/*
 * Stand-in for com.google.android.maps.MapActivity of the Google Maps v1 add-on (maps.jar).
 * Only what the app calls: a plain Activity whose subclasses declare isRouteDisplayed().
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	/**
	 * Tells the map service whether a route is being shown.
	 */
	protected abstract boolean isRouteDisplayed();
}
