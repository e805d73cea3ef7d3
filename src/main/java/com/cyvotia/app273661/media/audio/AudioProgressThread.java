/*
 * Sends each progress fraction polled by MediaProgressThread to the service's current callback,
 * reporting failed calls through the service so the client also receives onError.
 */
package com.cyvotia.app273661.media.audio;

import android.media.MediaPlayer;

import com.cyvotia.app273661.media.MediaProgressThread;

final class AudioProgressThread extends MediaProgressThread {

  private AudioBinder binder;
  
  AudioProgressThread(AudioBinder binder, MediaPlayer player) {
    super(player);
    this.binder = binder;
  }
  
  public final void onProgress(float percentage) {
    if (binder.service.callback != null) {
      try {
        binder.service.callback.onProgress(percentage);
      } catch (Exception e) {
        binder.service.reportError(e);
      }
    }
  }
}
