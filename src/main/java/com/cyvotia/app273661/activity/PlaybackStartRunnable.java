package com.cyvotia.app273661.activity;

import com.cyvotia.app273661.R;

/**
 * Starts video playback and hides the progress dialog on the UI thread.
 * 
 */
final class PlaybackStartRunnable implements Runnable {
    
     private VideoProgressListener holder;
     
     PlaybackStartRunnable(VideoProgressListener inHolder) {
          holder = inHolder;
     }

     /**
      * Dismisses the buffering dialog, starts the video, shows the controls,
      * schedules hiding them and sets the play button to the pause icon.
      */
     @Override
     public final void run() {
          // The dialog is dismissed first so it doesn't cover the video as it starts.
          holder.parent.progressDialog.dismiss();
          holder.parent.activity.videoView.start();
          holder.parent.activity.showControls();
          // Controls are shown before scheduleHide so the hide timer starts only once they appear.
          holder.parent.activity.scheduleHide();
          holder.parent.activity.playButton.setImageResource(R.drawable.pause_icon);
     }
}
