package com.cyvotia.app273661.activity;

import android.widget.SeekBar;

import com.cyvotia.app273661.lifecycle.MonitorModule;

/**
 * Listens for changes to the seek bar in the audio player and forwards
 * them to the player. 
 *
 */
final class WebSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private WebViewActivity activity;
    
    /**
     * Creates a new instance of this class, saving the passed in
     * activity.
     * 
     * @param inActivity The activity containing the audio player.
     */
    WebSeekBarListener(WebViewActivity inActivity) {
        super();
        activity = inActivity;
    }
    
    /**
     * Seeks the audio player to the new time. Does nothing if
     * the audio bar is not shown when the seek bar is released.
     */
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

        //If the toolbar has already closed, ignore the stop.
        if (activity.audioBarShown) {
        
            MonitorModule.getMonitor().info("Seek bar is at " +
                    seekBar.getProgress());
            
            //Calculate what portion of the file we want to seek to.
            float targetPercent = ((float)seekBar.getProgress()) /
                         ((float)seekBar.getMax());

            //Make sure we can't seek past any point at which the player
            //is buffered.
            if ((int)(targetPercent * 100f) > 
                 activity.audioPlayer.getBufferedPercent()) {
                // Example: progress 30 of max 100 gives 0.30. With only 20% buffered, 30 > 20, so
                // the target drops to 0.20. The check truncates, so 0.209 counts as 20.
                targetPercent =
                        activity.audioPlayer.getBufferedPercent() /
                        100;
            }
            
            //Convert the normalized percentage to a value according to
            //the length of the file.
            int seekTime = (int)((float)activity.audioPlayer.getDuration() *
                         targetPercent);
          
            //Tell the media player to seek, and clear the flag so progress
            //updates reach the UI again.
            MonitorModule.getMonitor().info("MediaPlayer seeking to " + seekTime);
            // Example: a duration of 180000 at 0.20 seeks to 36000.
            activity.audioPlayer.seekTo(seekTime);
            activity.userSeeking = false;
       }
    }

    /**
     * Called when the user starts dragging the slider. Does nothing if
     * the audio bar is not shown.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        
        //Freeze the UI if the toolbar hasn't closed.
        if (activity.audioBarShown) {
            // While this is true, MediaPlayerCallback.onProgress skips its seek bar updates, so
            // playback progress doesn't move the bar under the user's finger.
            activity.userSeeking = true;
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
