/*
 * Only onPrepared through onError declare RemoteException; the state and progress events from
 * onStarted on do not, so their callers need no catch for them.
 */
package com.cyvotia.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Events the audio service sends to its registered client. Buffering and progress values are 0 to
 * 1 fractions.
 */
public interface IAudioCallback extends IInterface {

  void onPrepared() throws RemoteException;

  void onBufferingUpdate(float fraction) throws RemoteException;

  void onSeekComplete() throws RemoteException;

  void onCompletion() throws RemoteException;

  void onError(String message) throws RemoteException;

  void onStarted();

  void onPaused();

  void onResumed();

  void onReleased();

  void onProgress(float fraction);
}
