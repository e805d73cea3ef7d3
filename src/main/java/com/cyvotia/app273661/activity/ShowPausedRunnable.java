package com.cyvotia.app273661.activity;

import android.view.View;

/**
 * Hides the progress bar and playback icon, shows the playing icon
 * and starts playback.
 */
final class ShowPausedRunnable implements Runnable {

    private MediaPlayerCallback owner;

    ShowPausedRunnable(MediaPlayerCallback inOwner) {
        super();
        owner = inOwner;
    }
    
    /**
     * Posted by onPrepared. The icons switch to the playing state first, then playback starts, all
     * on the UI thread.
     */
    @Override
    public final void run() {
        //Set appropriate button states.
        owner.progressBar.setVisibility(View.GONE);
        owner.playbackIcon.setVisibility(View.GONE);
        owner.playingIcon.setVisibility(View.VISIBLE);
        
        //Start playback.
        owner.activity.audioPlayer.play();
    }    

}
