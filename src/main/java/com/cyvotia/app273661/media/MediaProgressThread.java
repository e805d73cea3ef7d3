package com.cyvotia.app273661.media;

import android.media.MediaPlayer;

import com.cyvotia.app273661.error.ErrorReporter;
import com.cyvotia.app273661.lifecycle.MonitorModule;

/**
 * Polls a MediaPlayer on its own thread and reports playback as a fraction of the duration read at
 * construction. The loop ends only through stopPolling or an IllegalStateException from the
 * player.
 */
public abstract class MediaProgressThread extends Thread {
  
  // True from construction, so a stop before run begins holds and a thread that has not begun
  // counts as running.
  private boolean running = true;
  private long pollInterval = 500l;
  private int lastPosition = -1;  
  private int duration;
  private boolean paused = false;
      
  private MediaPlayer player;
  
  public MediaProgressThread(MediaPlayer player) {
    this.player = player;
    // Duration is read only once. A later change is not seen, and a duration of 0 makes each
    // reported fraction NaN or Infinity.
    this.duration = player.getDuration();
    // Daemon, so a poller that is never stopped does not keep the process alive.
    setDaemon(true);
  }
  
  /**
   * start polling the player for progress
   */
  public void run() {
    int currentPosition;
    while (running) {
      try {
        if (player.isPlaying()) {
          currentPosition = player.getCurrentPosition();
          if (lastPosition != currentPosition) { //only update if things have changed
            MonitorModule.getMonitor().debug("MediaPlayer current position is " + currentPosition);
            onProgress((float)currentPosition / (float)duration);
            lastPosition = currentPosition;
          }
        }    
      } catch (IllegalStateException e) {
        // An IllegalStateException ends polling for good; any other exception is reported and
        // polling carries on.
        ErrorReporter.reportException(e);
        running = false;
      } catch (Exception e) {
        ErrorReporter.reportException(e);
      }
      // Running is checked under the same lock stopPolling takes, so a stop before the wait skips
      // it and a stop during it wakes it.
      synchronized(this) {
        if (running) {
          try {
            if (paused) {
              wait();
            } else {
              wait(pollInterval);  
            }
          } catch (InterruptedException e) {
          }
        }
      }
    }    
  }
  
  /**
   * abort the progress task.  must be called when finished with the task
   */
  final public synchronized void stopPolling() {
    running = false;
    this.notifyAll();
  }
  
  /**
   * @return true if this thread is running
   */
  public final boolean isRunning() {
    return running;
  }
  
  /**
   * @param percentage fraction of the duration played
   */
  abstract public void onProgress(float percentage);
}
