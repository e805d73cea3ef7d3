package com.cyvotia.app273661.activity;

import android.view.View;

/**
 * Resets the audio bar and shows the playing icon if audio is playing.
 *
 */
final class PlaybackEndedRunnable implements Runnable {

    private MediaPlayerCallback owner;

    PlaybackEndedRunnable(MediaPlayerCallback inOwner) {
        super();
        owner = inOwner;
    }
    
    /**
     * Posted by onServiceConnected. When the player is not playing, the bar and icons are left
     * exactly as they are.
     */
    @Override
    public final void run() {
        //Only update the bar if the player is playing.
        if (owner.activity.audioPlayer.isPlaying()) {
            //Reset the audio bar.
                WebViewActivity.resetAudioBar(owner.activity);

            //Set appropriate button states.
            owner.playbackIcon.setVisibility(View.GONE);
            owner.progressBar.setVisibility(View.GONE);
            owner.playingIcon.setVisibility(View.VISIBLE);
        }
    }    

}
