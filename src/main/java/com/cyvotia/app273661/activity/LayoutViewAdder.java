package com.cyvotia.app273661.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app273661.ads.AdLoadListener;

/**
 * Sets a LinearLayout to visible and adds the ad view to it.
 *
 */
final class LayoutViewAdder implements AdLoadListener {

    private WebViewActivity activity;
    private LinearLayout layout;

    LayoutViewAdder(WebViewActivity inActivity, LinearLayout inLayout){
        super();
        activity = inActivity;
        layout = inLayout;
    }

    /**
     * Adds the ad view to its parent layout and makes the layout visible.
     */
    @Override
    public final void onAdReady() {
        // This must run only once, because adding adView again throws when it already has a
        // parent. The layout is made visible only after the view is in it.
        layout.addView(activity.adView);
        layout.setVisibility(View.VISIBLE);
    }

}
