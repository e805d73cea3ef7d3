/*
 * Full-screen map activity that reads a longitude, latitude and caption from the intent extras. It
 * centers and zooms the map on that point and marks it with a single overlay item. Its menu
 * reverse geocodes the stored coordinates to the nearest address and hands a geo query for that
 * address to whatever app handles ACTION_VIEW. A result for request 9000 closes the activity.
 */
package com.cyvotia.app273661.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app273661.R;
import com.cyvotia.app273661.error.ErrorReporter;
import com.cyvotia.app273661.map.MarkerOverlay;
import com.cyvotia.app273661.util.AddressFormatter;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Shows a map zoomed in on a single feed message that has an address.
 */
public class MapViewActivity extends MapActivity {
    /**
     * Kept after onCreate so the address menu can reverse geocode the same point.
     */
    private double longitude;
    private double latitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requested before setContentView, as window features must be.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.feed_map_view);
        MapView mapView = (MapView) findViewById(R.id.feed_map_view);
        mapView.setBuiltInZoomControls(true);

        // The extras must hold parseable numbers; a missing value makes parseDouble throw
        // NullPointerException and bad text throws NumberFormatException.
        String longitudeStr = getIntent().getExtras().getString("long");
        String latitudeStr = getIntent().getExtras().getString("lat");
        String caption = getIntent().getExtras().getString("caption");

        this.longitude = Double.parseDouble(longitudeStr);
        this.latitude = Double.parseDouble(latitudeStr);

        // Converts degrees to the integer microdegrees GeoPoint takes: 51.5 becomes 51500000, and
        // intValue truncates toward zero, so -0.12345678 becomes -123456.
        Double longitudeE6 = this.longitude * 1000000;
        Double latitudeE6 = this.latitude * 1000000;

        // GeoPoint takes latitude first, then longitude.
        GeoPoint point = new GeoPoint(latitudeE6.intValue(), longitudeE6.intValue());

        List<Overlay> mapOverlays = mapView.getOverlays();

        Drawable drawable = this.getResources().getDrawable(R.drawable.maps_icon);
        MarkerOverlay markerOverlay = new MarkerOverlay(drawable);

        OverlayItem overlayitem = new OverlayItem(point, caption, caption);

        mapView.getController().animateTo(point);
        // Both spans are in microdegrees, so 10000 asks for about 0.01 degree of latitude and of
        // longitude.
        mapView.getController().zoomToSpan(10 * 1000, 10 * 1000);

        markerOverlay.addItem(overlayitem);

        mapOverlays.add(markerOverlay);


    }

    /**
     * MapActivity requires this; no route is drawn here.
     */
    protected boolean isRouteDisplayed() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.map_context_menu, menu);

        return true;
    }

    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean retValue = true;

        switch (item.getItemId()) {
            case R.id.mnu_find_address:
                // Asks for at most one address near the point, using the device's default locale.
                Geocoder geocoder = new Geocoder(this, Locale.getDefault());

                try {
                    List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);

                    // With no address found, nothing opens; an IOException from the geocoder is
                    // reported and the item still counts as handled.
                    if (addresses.size() > 0) {
                        String mapsUrl = "geo:0,0?q=" + AddressFormatter.formatAddress(addresses.get(0));
                        Uri uri = Uri.parse(mapsUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }
                catch (IOException e) {
                    ErrorReporter.reportException(e);
                }

                break;
            default:
                // Unknown items return false so other handlers may take them.
                retValue = false;
        }

        return retValue;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result code for request 9000 finishes this map screen.
        if (requestCode == 9000) {
            finish();
        }
    }
}
