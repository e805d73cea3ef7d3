/*
 * Follows the same pattern as the callback stub: the constructor attaches the object under the
 * service descriptor, and asInterface finds that same object again through queryLocalInterface.
 */
package com.cyvotia.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder base of the audio service. Local only: the binder is its own interface, and no calls
 * are marshalled.
 */
public abstract class AudioServiceStub extends Binder implements IAudioService {

  private static final String DESCRIPTOR = "com.cyvotia.aidl.IAudioService";

  public AudioServiceStub() {
    attachInterface(this, DESCRIPTOR);
  }

  /**
   * @return the service behind the binder, or null when the binder is null or not a local
   *         audio service
   */
  public static IAudioService asInterface(IBinder binder) {
    if (binder == null) {
      return null;
    }
    // A proxy to another process answers queryLocalInterface with null, so such a binder also
    // gives null here.
    IInterface local = binder.queryLocalInterface(DESCRIPTOR);
    if (local instanceof IAudioService) {
      return (IAudioService) local;
    }
    return null;
  }

  @Override
  public IBinder asBinder() {
    return this;
  }
}
