/*
 * Hosts the shared MediaPlayer state that AudioBinder drives and relays MediaPlayer events to the
 * single registered IAudioCallback. Every bind returns the same binder, so all clients share one
 * player, one callback and one notification.
 */
package com.cyvotia.app273661.media.audio;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvotia.aidl.AudioServiceStub;
import com.cyvotia.aidl.IAudioCallback;
import com.cyvotia.app273661.R;
import com.cyvotia.app273661.error.ErrorReporter;
import com.cyvotia.app273661.lifecycle.MonitorModule;
import com.cyvotia.app273661.media.MediaProgressThread;

public class AudioService extends Service 
implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, 
MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {
  
  /** for releasing previous thread when playing a new media item */
  MediaProgressThread progressThread;
  
  /**
   * Kept on the 0 to 100 scale the player reports, while callbacks receive it divided by 100;
   * AudioBinder returns this raw value from getBufferedPercent.
   */
  float bufferedPercent = 0.0f;
  
  NotificationManager notificationManager;
  
  IAudioCallback callback;
 
  /** used for the audio notification banner */
  String feedUrl, entryUrl, title;  
  
  MediaPlayer mediaPlayer; 
  
  /** the current url the player is active for */
  String currentUrl;
  
  /** the url to preserve when doing a progress thread retarget */
  String previousUrl;  
  
  /** binder handed to bound clients */
  private final AudioServiceStub binder = new AudioBinder(this);
    
  /** 
   * Unique Identification Number for the Notification.
   * We use it on Notification start, and to cancel it.
   */
  int notificationId = R.string.audio_service_started;

    
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    MonitorModule.getMonitor().info("MediaPlayerService onStartCommand");
    // START_STICKY asks the system to restart the service if its process is killed.
    return START_STICKY;
  }
  
  @Override
  public void onCreate() {
    // Must run before any cancelNotification call, which uses this manager.
    notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
  }

  @Override
  public void onDestroy() {
    MonitorModule.getMonitor().info("MediaPlayerService onDestroy");
    if (mediaPlayer != null) {
      try {
        mediaPlayer.release();        
      } catch (Exception e) {
        reportError(e);
      }
    }
    cancelNotification();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return binder;
  }
  
  public void onPrepared(MediaPlayer player) {
    if (callback != null) { 
      try {
        callback.onPrepared();
      } catch (RemoteException e) {
        reportError(e);
      }
    }
  }
  
  public void onBufferingUpdate(MediaPlayer player, int percent) {
    if (callback != null) { 
      // Only increases are forwarded: with reports 30, 30, 45 the callback gets 0.3 then 0.45.
      // With no callback registered the stored value does not advance either.
      if (bufferedPercent < percent) {
        bufferedPercent = percent;
        try {
          callback.onBufferingUpdate((float)percent / 100f);
        } catch (RemoteException e) {
          reportError(e);
        }
      }
    }
  }

  public void onSeekComplete(MediaPlayer player) {
    if (callback != null) {
      try {
        callback.onSeekComplete();
      } catch (RemoteException e) {
        reportError(e);
      }
    }
  }
  
  public void onCompletion(MediaPlayer player) {
    if (callback != null) { 
      try {
        callback.onCompletion();
      } catch (RemoteException e) {
        reportError(e);
      }
    }
  }
  
  /**
   * Failures are always logged; the message reaches the client only if a callback is set, and a
   * failure of that call is logged without a retry.
   */
  final void reportError(Exception e) {
    ErrorReporter.reportException(e);
    if (callback != null) {
      try {
        callback.onError(e.getMessage());
      } catch (RemoteException e2) {
        ErrorReporter.reportException(e2);
      }
    }    
  }
  
  final void cancelNotification() {    
    notificationManager.cancel(notificationId);
  }
}
