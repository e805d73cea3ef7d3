/*
 * Gives an activity a local handle on the audio service. connect starts the service and binds to
 * it, and AudioServiceConnection later fills in remote, registers callbackStub and sends the
 * source through setSource. The remaining methods forward to remote, report failures through
 * ErrorReporter and return 0 or false when not connected. Service events arrive through
 * callbackStub and are handed on to listener, and commands only take effect after
 * onServiceConnected, since remote is null until then.
 */
package com.cyvotia.app273661.media.audio;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.cyvotia.aidl.AudioCallbackStub;
import com.cyvotia.aidl.IAudioService;
import com.cyvotia.app273661.error.ErrorReporter;

public final class AudioController {

  private Context context;
  String url;
  private String feedUrl;
  private String title;
  
  private String lastUrl;
  private String entryUrl;
  
  private Intent serviceIntent = null;
  IAudioService remote = null;
  private boolean bound = false;
  
  AudioCallback listener = null;
  
  /**
   * Highest buffered fraction seen, raised by AudioControllerCallback.
   */
  float maxBuffered = 0f;
  private boolean connected = false;
  
  final AudioCallbackStub callbackStub = new AudioControllerCallback(this);
  private ServiceConnection connection = new AudioServiceConnection(this);
  
  /**
   * @return the url the service is playing, or the last one set here
   */
  public final String getUrl() {
    if (remote != null) {
      try {
        return remote.getCurrentUrl();
      } catch (RemoteException re) {
        ErrorReporter.reportException(re);
      }
    }
    // Without a connection, or if the remote call fails, the url given to connect is returned.
    return lastUrl;
  }
  
  /** main entry for using AudioController */
  public final void connect(Context context, String feedUrl, String title,
      String entryUrl, String urlString, AudioCallback aListener) {
    this.context = context;
    this.listener = aListener;
    this.url = urlString;
    this.feedUrl = feedUrl;
    this.title = title;
    
    this.lastUrl = urlString;
    
    this.entryUrl = entryUrl;
    
    serviceIntent = new Intent(context, AudioService.class);
    // Starting as well as binding keeps the service, which returns START_STICKY, alive after this
    // client unbinds.
    context.startService(serviceIntent);

    this.context = context;
    if (!bindToService()) {
      if (aListener != null) aListener.onError("Failed to bind to audio service");
    } else {
      // connected only records that the bind request succeeded; remote stays null until
      // onServiceConnected runs.
      connected = true;
    }
  }

  public final float getBufferedPercent() {
    try {
      if (remote != null) {
        return remote.getBufferedPercent();
      }
    } catch (Exception e) {
      ErrorReporter.reportException(e);
    }
    return 0;
  }

  public final int getDuration() {
    try {
      if (remote != null) {
        return remote.getDuration();
      }
    } catch (Exception e) {
      ErrorReporter.reportException(e);
    }
    return 0;
  }
  
  public final boolean isPlaying() {
    try {
      if (remote != null) {
        return remote.isPlaying();
      }
    } catch (Exception e) {
      ErrorReporter.reportException(e);
    }
    return false;
  }
  
  /**
   * starts progress updates from the service
   */
  public final void startMonitoring() {
    try {
      if (remote != null) {
        remote.startProgressUpdates();
      }
    } catch (Exception e) {
      ErrorReporter.reportException(e);
    }
  }
  
  /**
   * stops progress updates from the service
   */  
  public final void stopMonitoring() {
    try {
      if (remote != null) {
        remote.stopProgressUpdates();
      }
    } catch (Exception e) {
      ErrorReporter.reportException(e);
    }
  }

  /** 
   * start player but do not play
   */
  public final void prepare() {
    try {
      // If called before the connection arrives, remote is null; the NullPointerException is
      // caught, reported and passed to listener as an error.
      remote.prepare();
    } catch (Exception e) {
      ErrorReporter.reportException(e);
      if (listener != null) listener.onError(e.getMessage());
    }
  }
  
  /**
   * start playback
   */
  public final void play() {
    try {
      remote.play();
    } catch (Exception e) {
      ErrorReporter.reportException(e);
    }
  }

  /** 
   * releases the service's MediaPlayer
   */
  public final void releasePlayer() {
    // Releases at most once per connect, since connected is cleared afterwards even when the
    // remote call fails.
    if (connected) {
      try {
        remote.release();
      } catch (Exception e) {
        ErrorReporter.reportException(e);
      }
      connected = false;
    }
  }
  
  public final void stopIfIdle() {
    // Audio that is still playing keeps running in the service after this client unbinds;
    // otherwise the player is released and the service stopped. isPlaying is false when remote is
    // null, so an unconnected controller also stops the service.
    if (!isPlaying()) {
      releasePlayer();
      context.stopService(serviceIntent);
    }
    unbind();
  }

  /**
   * unbind from the audio service
   */
  public final void disconnect() {
    unbind();
  }
  
  public final void pause() {
    try {
      remote.pause();
    } catch (Exception e) {
      ErrorReporter.reportException(e);        
    }
  }
  
  public final void seekTo(int milliseconds) {
    try {
      remote.seekTo(milliseconds);
    } catch (Exception e) {
      ErrorReporter.reportException(e);
    }
  }
  
  final void setSource() {
    try {
      remote.init(feedUrl, url, title, entryUrl);
    } catch (Exception e) {
      ErrorReporter.reportException(e);
    }
  }
  
  public final boolean bindToService() {
    // Establish a connection with the service.
    bound = context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
    return bound;
  }
  

  public final void unbind() {
    if (bound) {

      // If we have received the service, and hence registered with it, then now is the time to unregister.
      if (remote != null && url != null) {
        // Mirrors AudioServiceConnection, which registers the callback only when url is set, so a
        // controller without a url leaves another client's callback in place.
        try {
          remote.unregisterCallback();
        } catch (Exception e) {
          ErrorReporter.reportException(e);
        }
      }

      // Detach our existing connection.
      context.unbindService(connection);
      // Cleared so a repeated unbind does not call unbindService again.
      bound = false;
    }
  }
}
