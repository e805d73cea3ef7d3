package com.cyvotia.app273661.activity;

import java.util.TimerTask;

/**
 * Tells the video activity to update its progress on the UI thread.
 */
final class SeekTimerTask extends TimerTask {

     final VideoViewActivityNew activity;

     /**
      * Creates a task that posts progress updates for the given activity.
      * 
      * @param inActivity The activity to update.
      */
     SeekTimerTask(VideoViewActivityNew inActivity) {
          super();
          activity = inActivity;
     }

     /**
      * Runs the current timer task. Posts a Runnable to the UI thread to perform
      * the work.
      */
     @Override
     public final void run() {
          // A TimerTask runs on the Timer's own thread, where views can't be touched, so the
          // update is posted to the UI thread.
          activity.runOnUiThread(new SeekUpdateRunnable(this));
     }
}
