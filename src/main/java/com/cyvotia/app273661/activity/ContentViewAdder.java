package com.cyvotia.app273661.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyvotia.app273661.R;
import com.cyvotia.app273661.ads.AdLoadListener;
import com.cyvotia.app273661.util.DensityUtils;

/**
 * Adds the activity's view to a layout, sets the layout to VISIBLE
 * so the user can see it, and makes room for it below the feed.
 *
 */
final class ContentViewAdder implements AdLoadListener {
    private MainActivity activity;
    private LinearLayout layout;
    
    ContentViewAdder(MainActivity inActivity, LinearLayout inLayout) {
        activity = inActivity;
        layout = inLayout;
    }
    
    /**
     * This must run only once. Adding adView a second time throws because it already has a
     * parent.
     */
    @Override
    public final void onAdReady() {

        //Add the view and make the group visible.
        layout.addView(activity.adView);
        layout.setVisibility(View.VISIBLE);
            
        //Get and modify the flipper used to hold the feed.
        ViewGroup flipperContainer = (ViewGroup)
                    activity.findViewById(R.id.main_content_flipper);
        // The cast requires the flipper's parent to be a FrameLayout.
        FrameLayout.LayoutParams flipperParams = (FrameLayout.LayoutParams)
                    flipperContainer.getLayoutParams();
        // The margin grows by 50 dp on every call.
        flipperParams.bottomMargin +=
                DensityUtils.dpToPx(50);
        // Reassigning the params makes the new margin take effect in layout.
        flipperContainer.setLayoutParams(flipperParams);
    }
}
