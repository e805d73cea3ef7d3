package com.cyvotia.app273661.activity;

import android.view.View;

/**
 * Hides the progress bar and playback icon and shows the playing icon.
 *
 */
final class ShowLoadingRunnable implements Runnable {

    private MediaPlayerCallback owner;

    ShowLoadingRunnable(MediaPlayerCallback inOwner) {
        super();
        owner = inOwner;
    }
    
    @Override
    public final void run() {
        // Posted by onStarted. It sets the same view states as ShowIdleRunnable and does not start
        // playback.
        owner.progressBar.setVisibility(View.GONE);
    
        //Set appropriate button states.
        owner.playbackIcon.setVisibility(View.GONE);
        owner.playingIcon.setVisibility(View.VISIBLE);
    }    

}
