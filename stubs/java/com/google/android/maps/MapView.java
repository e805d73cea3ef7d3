/*
 * Stand-in for com.google.android.maps.MapView of the Google Maps v1 add-on (maps.jar) and its
 * map renderer. It draws no tiles: a plain background with each overlay drawn on top, placed by
 * the centre and span its MapController was given.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
	private static final int MAX_LATITUDE_SPAN_E6 = 180 * 1000000;
	private static final int MAX_LONGITUDE_SPAN_E6 = 360 * 1000000;

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final ZoomControls zoomControls;

	private GeoPoint center = new GeoPoint(0, 0);
	private int latitudeSpanE6 = MAX_LATITUDE_SPAN_E6;
	private int longitudeSpanE6 = MAX_LONGITUDE_SPAN_E6;

	/**
	 * Any Context is accepted here and no API key is read. The add-on instead refuses a MapView
	 * created outside a MapActivity.
	 */
	public MapView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));

		zoomControls = new ZoomControls(context);
		zoomControls.setVisibility(View.GONE);
		zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				setSpan(latitudeSpanE6 / 2, longitudeSpanE6 / 2);
			}
		});
		zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				setSpan(latitudeSpanE6 * 2, longitudeSpanE6 * 2);
			}
		});
		addView(zoomControls, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
	}

	public void setBuiltInZoomControls(final boolean on) {
		zoomControls.setVisibility(on ? View.VISIBLE : View.GONE);
	}

	public MapController getController() {
		return controller;
	}

	/**
	 * The live list of overlays drawn on this map, first to last.
	 */
	public List<Overlay> getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getLatitudeSpan() {
		return latitudeSpanE6;
	}

	public int getLongitudeSpan() {
		return longitudeSpanE6;
	}

	final void setCenter(final GeoPoint point) {
		center = point;
		invalidate();
	}

	/**
	 * Spans are kept between 1 microdegree and the whole globe.
	 */
	final void setSpan(final int latSpanE6, final int lonSpanE6) {
		latitudeSpanE6 = Math.min(Math.max(latSpanE6, 1), MAX_LATITUDE_SPAN_E6);
		longitudeSpanE6 = Math.min(Math.max(lonSpanE6, 1), MAX_LONGITUDE_SPAN_E6);
		invalidate();
	}

	/**
	 * Places a point on this view, linearly from the centre and spans (north is up).
	 */
	final void toPixels(final GeoPoint point, final Point out) {
		// Latitude maps linearly here, while the add-on projects with Mercator, so points far from
		// the centre land elsewhere than on the real map.
		int width = getWidth();
		int height = getHeight();
		long dLon = (long) point.getLongitudeE6() - center.getLongitudeE6();
		long dLat = (long) point.getLatitudeE6() - center.getLatitudeE6();
		out.x = (int) (width / 2 + dLon * width / longitudeSpanE6);
		out.y = (int) (height / 2 - dLat * height / latitudeSpanE6);
	}

	@Override
	protected void dispatchDraw(final Canvas canvas) {
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this, true);
			overlay.draw(canvas, this, false);
		}
		super.dispatchDraw(canvas);
	}
}
