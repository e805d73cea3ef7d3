package com.cyvotia.app273661.activity;

import android.widget.SeekBar;

/**
 * Listens for changes to the seek bar in the video player and forwards
 * them to the player. 
 *
 */
final class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private VideoViewActivityNew activity;
    
    /**
     * Creates a new instance of this class, saving the passed in
     * activity.
     * 
     * @param inActivity The activity containing the video player.
     */
    VideoSeekBarListener(VideoViewActivityNew inActivity) {
        super();
        activity = inActivity;
    }
    
    /**
     * Seeks the video to the new time. Does nothing if
     * the controls are hidden when the seek bar is released.
     */
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

        //If the controls are hidden, ignore the stop.
        if (activity.controlsVisible) {

            //Calculate what portion of the file we want to seek to.
            float targetPercent = ((float)seekBar.getProgress()) /
                         ((float)seekBar.getMax());

            //Convert the normalized percentage to a value in ms according to
            //the length of the file.
            int seekTime = (int)((float)activity.videoView.getDuration() *
                         targetPercent);
          
            //Tell the video view to seek.
            activity.videoView.seekTo(seekTime);
            
            //Resume progress updates if necessary.
            if (activity.videoView.isPlaying()) {
                // Updates were paused in onStartTrackingTouch only while playing, so they resume
                // under the same condition. Example seek: progress 250 of 1000 on a 60000 ms video
                // goes to 15000.
                activity.progressUpdater.resumeUpdates();
            }
            
            //Set the hide handler.
            activity.scheduleHide();
       }
    }

    /**
     * Called when the user starts dragging the slider. Cancels hiding
     * the controls and pauses progress updates while playing.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        
        //Cancel the current hiding task.
        activity.cancelHideTask();
        
        //Freeze the UI if the controls are visible.
        if (activity.controlsVisible && activity.videoView.isPlaying()) {
            // Hiding is canceled even when the controls are hidden, but onStopTrackingTouch
            // reschedules it only when they are visible. Pausing updates keeps progress from
            // moving the bar while it is dragged.
            activity.progressUpdater.pauseUpdates();
        }
    }

    /**
     * Does nothing.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar,
              int progress, boolean fromUser) {
        //No action.
    }
}
