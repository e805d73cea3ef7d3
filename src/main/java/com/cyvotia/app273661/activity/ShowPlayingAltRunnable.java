package com.cyvotia.app273661.activity;

import android.view.View;

/**
 * Shows the playback icon and hides the playing icon.
 *
 */
final class ShowPlayingAltRunnable implements Runnable {

    private MediaPlayerCallback owner;

    ShowPlayingAltRunnable(MediaPlayerCallback inOwner) {
        super();
        owner = inOwner;
    }
    
    @Override
    public final void run() {
        //Set appropriate button states.
        owner.playbackIcon.setVisibility(View.VISIBLE);
        // Posted by onPaused. It sets the same icon states as the completion case.
        owner.playingIcon.setVisibility(View.GONE);
        
    }    

}
