package com.cyvotia.app273661.media.audio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyvotia.aidl.AudioServiceStub;
import com.cyvotia.app273661.error.ErrorReporter;

final class AudioServiceConnection implements ServiceConnection {
  
  private AudioController controller;

  AudioServiceConnection(AudioController controller) {
    this.controller = controller;
  }
  
  /**
   * remote must be set before registerCallback and setSource, which both use it. The listener is
   * told last, after the source is set. Any failure skips the remaining steps and is only
   * reported.
   */
  public final void onServiceConnected(ComponentName className, IBinder binder) {
    try {
       // This is the Audio Binder we can see and hence talk to.
        controller.remote = AudioServiceStub.asInterface(binder);

        // A client without a source only controls playback, so the callback and source of the
        // page that plays are kept.
        if (controller.url != null) {
          // Now we can register our callback with the service.
          controller.remote.registerCallback(controller.callbackStub);

          // set the source for the newly connected service
          controller.setSource();
        }

        if (controller.listener != null) controller.listener.onServiceConnected();
        
    } catch (Exception e) {
      ErrorReporter.reportException(e);
    }
  }

  /**
   * Only remote is cleared; bound stays true, so unbind still unbinds.
   */
  public final void onServiceDisconnected(ComponentName className) {
    // clean up here
    controller.remote = null;
  }
};
