package com.cyvotia.app273661.media.video;

import android.widget.VideoView;

/**
 * Same polling scheme as MediaProgressThread, but for a VideoView, and it also reports changes in
 * the buffered percentage.
 */
public abstract class VideoProgressThread extends Thread {
  
  private boolean running = true;
  private long pollInterval = 500l;
  private int lastPosition = -1;
  private int lastBufferPercent = -1;
  private int duration;
  private boolean paused = false;
      
  private VideoView videoView;
  
  public VideoProgressThread(VideoView videoView) {
    this.videoView = videoView;
    this.duration = videoView.getDuration();
    setDaemon(true);
  }
  
  /**
   * start polling the video for progress
   */
  public void run() {
    int currentPosition;
    while (running) {
      // Progress is reported only while playing, but buffering is checked on every pass, playing
      // or not.
      if (videoView.isPlaying()) {
        currentPosition = videoView.getCurrentPosition();
        if (lastPosition != currentPosition) { //only update if things have changed
          onProgress((float)currentPosition / (float)duration);
          lastPosition = currentPosition;
        }
      }    
      int bufferPercent = videoView.getBufferPercentage();
      if (lastBufferPercent != bufferPercent) { //only update if things have changed
        // Passes the raw 0 to 100 value, whereas onProgress gets a 0 to 1 fraction.
        onBufferingUpdate(bufferPercent);
        lastBufferPercent = bufferPercent;
      }
      synchronized(this) {
        if (running) {
          try {
            if (paused) {
              // Waits with no timeout, so only resumeUpdates or stopUpdates, which both notify,
              // wake it.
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
   * suspend the progress task
   */
  final public void pauseUpdates() {
    // Takes no lock and sends no notify, so the thread sees it only when it next reaches its wait.
    this.paused = true;
  }
  
  /**
   * end the suspension.  must be called in a balanced call with pause
   */
  final public synchronized void resumeUpdates() {
    this.paused = false;
    this.notifyAll();
  }
  
  
  /**
   * abort the progress task.  must be called when finished with the task
   */
  final public synchronized void stopUpdates() {
    running = false;
    this.notifyAll();
  }
  
  /**
   * @param percentage fraction of the duration played
   */
  abstract public void onProgress(float percentage);
  
  /**
   * @param bufferPercent buffered percentage, 0 to 100
   */
  abstract public void onBufferingUpdate(float bufferPercent);

}
