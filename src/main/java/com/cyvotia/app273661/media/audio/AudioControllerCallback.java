/*
 * Receives the service's remote callbacks for AudioController and forwards each one to the
 * controller's listener when one is set.
 */
package com.cyvotia.app273661.media.audio;

import com.cyvotia.aidl.AudioCallbackStub;

final class AudioControllerCallback extends AudioCallbackStub {

  private AudioController controller;
  
  AudioControllerCallback(AudioController controller) {
    this.controller = controller;
  }
  
  public final void onBufferingUpdate(float bufferedPercent) {
    // maxBuffered only grows, so it holds the highest fraction reported since the controller was
    // created.
    if (bufferedPercent > controller.maxBuffered) controller.maxBuffered = bufferedPercent;
    if (controller.listener != null) controller.listener.onBufferingUpdate(bufferedPercent);
  }
  public final void onStarted() {if (controller.listener != null) controller.listener.onStarted();}
  public final void onProgress(float percentage) {if (controller.listener != null) controller.listener.onProgress(percentage);}
  /**
   * AudioCallback has no release or seek events, so these two are dropped.
   */
  public final void onReleased() {}
  public final void onPaused() {if (controller.listener != null) controller.listener.onPaused();}
  public final void onResumed() {if (controller.listener != null) controller.listener.onResumed();}
  public final void onSeekComplete() {}
  public final void onCompletion() {if (controller.listener != null) controller.listener.onCompletion();}
  public final void onPrepared() {if (controller.listener != null) controller.listener.onPrepared();}
  public final void onError(String message) {if (controller.listener != null) controller.listener.onError(message);}
}
