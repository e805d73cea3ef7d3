package com.cyvotia.app273661.activity;

import android.view.View;

/**
 * Shows the playback icon and hides the playing icon.
 *
 */
final class ShowPlayingRunnable implements Runnable {

    private MediaPlayerCallback owner;

    ShowPlayingRunnable(MediaPlayerCallback inOwner) {
        super();
        owner = inOwner;
    }
    
    @Override
    public final void run() {
        //Set appropriate button states.
        owner.playbackIcon.setVisibility(View.VISIBLE);
        // Posted by onCompletion. It runs on the UI thread because it changes views.
        owner.playingIcon.setVisibility(View.GONE);
        
    }    

}
