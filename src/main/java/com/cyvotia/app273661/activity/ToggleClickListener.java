package com.cyvotia.app273661.activity;

import android.view.View;

/**
 * Hides the audio bar when tapped. Does nothing if the bar is not shown.
 * 
 */
final class ToggleClickListener implements View.OnClickListener{

    private WebViewActivity activity;

    ToggleClickListener(WebViewActivity inActivity) {
        super();
        activity = inActivity;
    }

    /**
     * If the audio bar is shown, hides the bar.
     */
    @Override
    public final void onClick(View v) {
        //If the toolbar has already closed, ignore the click.
        if (activity.audioBarShown) {
            // Guarded by audioBarShown so a repeated tap doesn't hide a bar that is already
            // hidden.
            activity.hideAudioBar();
        }
    }
}
