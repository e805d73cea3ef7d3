package com.cyvotia.app273661.activity;

import android.view.View;

/**
 * Hides the progress bar and playback icon and shows the playing icon.
 */
final class ShowIdleRunnable implements Runnable {

    private MediaPlayerCallback owner;

    ShowIdleRunnable(MediaPlayerCallback inOwner) {
        super();
        owner = inOwner;
    }
    
    /**
     * Posted by onResumed. The view states match ShowLoadingRunnable, and playback itself is left
     * to the player.
     */
    @Override
    public final void run() {
        //Set appropriate button states.
        owner.progressBar.setVisibility(View.GONE);
        owner.playbackIcon.setVisibility(View.GONE);
        owner.playingIcon.setVisibility(View.VISIBLE);   
        
    }    

}
