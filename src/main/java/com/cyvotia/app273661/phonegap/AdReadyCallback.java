package com.cyvotia.app273661.phonegap;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app273661.ads.AdLoadListener;

/**
 * Implementation of the ad-ready callback that organizes the layout and appends the loaded advertisement to the parent
 * container.
 */
final class AdReadyCallback implements AdLoadListener {
    private PhoneGapTabActivity activity;
    
    private LinearLayout layout;
    
    private View view;
    
    
    AdReadyCallback(final PhoneGapTabActivity activity, final LinearLayout layout, final View ad) {
        this.activity = activity;
        this.layout = layout;
        this.view = ad;
    }
    
    @Override
    public final void onAdReady() {
        // Adds the ad only after it is ready, then reveals the marker, so no empty slot shows.
        // Must run once, because adding a view that already has a parent throws.
        this.layout.addView(this.view);
        this.layout.setVisibility(View.VISIBLE);
    }
}
