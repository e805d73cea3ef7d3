/*
 * Registers itself with attachInterface under the callback descriptor and returns itself from
 * asBinder, so a subclass is both the callback and its own binder.
 */
package com.cyvotia.aidl;

import android.os.Binder;
import android.os.IBinder;

/**
 * Binder base of a client's audio callback. Local only, like AudioServiceStub.
 */
public abstract class AudioCallbackStub extends Binder implements IAudioCallback {

  private static final String DESCRIPTOR = "com.cyvotia.aidl.IAudioCallback";

  public AudioCallbackStub() {
    attachInterface(this, DESCRIPTOR);
  }

  @Override
  public IBinder asBinder() {
    return this;
  }
}
