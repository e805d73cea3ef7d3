package com.cyvotia.app273661.media.audio;

/**
 * Listener for AudioController. Buffering and progress values are 0 to 1 fractions. Release and
 * seek-complete events are not passed on.
 */
public interface AudioCallback {

  /** called when audio service first acknowledges connection to the activity */  
  public void onServiceConnected();
  
  /** called when the audio is ready for playback */
  public void onPrepared();
  
  /** called when activity to be notified of buffer progress */
  public void onBufferingUpdate(float percent);
  
  /** send exception messages back to activity if necessary */
  public void onError(String message);
  
  /** calls back to the receiver with current playback progress */
  public void onProgress(float percentage);
  
  /** called when audio playout first commences */
  public void onStarted();
  
  /** called when audio is paused */
  public void onPaused();
  
  /** called when audio is resumed */
  public void onResumed();
  
  /** called when audio is done playing */
  public void onCompletion();
}
