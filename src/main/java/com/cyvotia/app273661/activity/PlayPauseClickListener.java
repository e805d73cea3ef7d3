package com.cyvotia.app273661.activity;

import android.view.View;

import com.cyvotia.app273661.R;

/**
 * Tells the video player to start or pause playback when the play/pause icon is
 * tapped. Does nothing if the controls are hidden.
 * 
 */
final class PlayPauseClickListener implements View.OnClickListener {

    private VideoViewActivityNew activity;
    
    /**
     * Taps before bufferComplete is set are ignored, so start is never called on a video not yet
     * ready.
     */
    PlayPauseClickListener(VideoViewActivityNew inActivity) {
        super();
        activity = inActivity;
    }
    
    /**
     * Starts or pauses playback and sets the matching button image.
     * Does nothing if the controls are hidden or the video isn't ready
     * for playback.
     * 
     * @param v The tapped view.
     */
    @Override
    public final void onClick(View v) {
        
        //Ignore the request if the control bar is hidden.
        if (activity.controlsVisible && activity.bufferComplete) {
     
            //Pause the video if it's playing, and vice versa. Set the appropriate
            //button image.
            if (activity.videoView.isPlaying()) {
                
                //If it's playing, pause playback and change the icon.
                activity.videoView.pause();
                // The icon always shows the action the next tap will perform: play while paused,
                // pause while playing.
                activity.playButton.setImageResource(R.drawable.play_icon);
                
            } else {
                
                //If it's paused, resume playback and set the icon to pause.
                activity.videoView.start();
                activity.playButton.setImageResource(R.drawable.pause_icon);
            }
        }
    }
}
