package com.cyvotia.app273661.activity;

import android.view.View;

/**
 * Starts audio playback when the play button is tapped. Does nothing
 * if the audio bar is not shown.
 *
 */
final class PlayClickListener implements View.OnClickListener {
    
    private WebViewActivity activity;
    
    PlayClickListener(WebViewActivity inActivity) {
        super();
        activity = inActivity;
    }
    
    /**
     * Starts playback if the toolbar has not already closed.
     */
    @Override
    public final void onClick(View v) {
        //If the toolbar has already closed, ignore the click.
        if (activity.audioBarShown) {
            // A tap delivered after the audio bar was hidden is ignored, so playback can't restart
            // from a closed bar.
            activity.audioPlayer.play();
        }
    }
}
