package com.cyvotia.app273661.activity;

import android.view.View;

/**
 * Stops audio playback when the stop button is tapped. Does nothing
 * if the audio bar is not shown.
 * 
 */
final class StopClickListener implements View.OnClickListener
{

    private WebViewActivity activity;
    
    /**
     * Stop is ignored once the audio bar is hidden; the activity is used only for that flag and
     * its player.
     */
    StopClickListener(WebViewActivity inActivity) {
        super();
        activity = inActivity;
    }
    
    /**
     * Stops playback if the toolbar has not already closed.
     */
    @Override
    public final void onClick(View v) {
        //If the toolbar has already closed, ignore the stop.
        if (activity.audioBarShown) {
            //Tell the audio player to stop.
            activity.audioPlayer.pause();
        }
        
    }

}
