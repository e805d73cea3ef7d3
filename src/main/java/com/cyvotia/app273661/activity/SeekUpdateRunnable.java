package com.cyvotia.app273661.activity;

/**
 * Updates the video progress on the UI thread for the timer task.
 *
 */
final class SeekUpdateRunnable implements Runnable {

    private SeekTimerTask task;
    
    SeekUpdateRunnable(SeekTimerTask inTask) {
        super();
        task = inTask;
    }
    
    @Override
    public final void run() {
        // This runs on the UI thread and reads the activity through the task's package-visible
        // field.
        VideoViewActivityNew.hideControlsOf(task.activity);
    }

}
