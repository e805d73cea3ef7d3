/*
 * The documented order is init, then prepare, which is answered by onPrepared on the callback set
 * through registerCallback, so registering first lets the client receive that event.
 */
package com.cyvotia.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Commands a client sends to the audio service. The service runs in the app's own process, so
 * calls go straight to the service's binder.
 */
public interface IAudioService extends IInterface {

  /** sets the source and the details shown in the notification; prepare must follow */
  void init(String feedUrl, String mediaUrl, String title, String entryUrl);

  /** @return the url the service is playing */
  String getCurrentUrl() throws RemoteException;

  void seekTo(int milliseconds);

  /** @return the duration in milliseconds, or 0 without a player */
  int getDuration();

  /** @return the buffered share as 0 to 100 */
  float getBufferedPercent();

  boolean isPlaying();

  /** loads the source set by init; onPrepared follows */
  void prepare();

  void startProgressUpdates();

  void stopProgressUpdates();

  void play();

  void pause();

  void resume() throws RemoteException;

  void release();

  /** replaces any earlier callback */
  void registerCallback(IAudioCallback callback);

  /**
   * Takes no argument because only one callback is held at a time.
   */
  void unregisterCallback();
}
