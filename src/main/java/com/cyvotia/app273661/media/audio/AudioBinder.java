/*
 * Executes the remote audio commands against the state held in AudioService. init records the
 * urls, and prepare builds a fresh MediaPlayer from currentUrl and prepares it asynchronously.
 * play and resume start the player and post the notification, while pause and release stop it.
 * Every command reads and writes the service's package fields directly, so binder and service
 * share one player, one callback slot and one progress thread. Clients call init, then prepare,
 * wait for onPrepared, then play. Several failures are handled by calling prepare again, which
 * discards the player and rebuilds it from currentUrl.
 */
package com.cyvotia.app273661.media.audio;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.cyvotia.aidl.AudioServiceStub;
import com.cyvotia.aidl.IAudioCallback;
import com.cyvotia.app273661.R;
import com.cyvotia.app273661.activity.FeedLaunchActivity;
import com.cyvotia.app273661.activity.MainActivity;
import com.cyvotia.app273661.lifecycle.MonitorModule;
import com.cyvotia.app273661.util.StringUtils;

final class AudioBinder extends AudioServiceStub {

  final AudioService service;
  
  AudioBinder(AudioService service) {
    this.service = service;
  }
  
  public final void init(String feedUrl, String mediaUrl, String title, String entryUrl) {
    try {
      MonitorModule.getMonitor().info("MediaPlayerService init for " + entryUrl);                   
      // The url being replaced is kept in previousUrl so getCurrentUrl keeps reporting it until
      // the new one starts playing; an empty current url leaves previousUrl as it was.
      if (!StringUtils.isEmpty(service.currentUrl)) {
        service.previousUrl = service.currentUrl;      
      }

      service.currentUrl = mediaUrl;
      service.feedUrl = feedUrl;
      service.entryUrl = entryUrl;
      service.title = title;
      
    } catch (Exception e) {
      service.reportError(e);
    }
  }
  
  public final String getCurrentUrl() {
    // Example: while A plays, init(B) gives previousUrl A and currentUrl B, so this returns A;
    // once play succeeds previousUrl becomes B.
    return (!StringUtils.isEmpty(service.previousUrl)) ? service.previousUrl : service.currentUrl;    
  }

  public final void seekTo(int pos) {
    try {     
      if (service.mediaPlayer != null) service.mediaPlayer.seekTo(pos);
    } catch (Exception e) {
      // A failed seek rebuilds the player from currentUrl, so the client must wait for a new
      // onPrepared before playing again.
      prepare();
      service.reportError(e);
    }
  }

  public final int getDuration() {
    if (service.mediaPlayer != null) {
      try {
        return service.mediaPlayer.getDuration();
      } catch (IllegalStateException ise) {
        prepare();
      }
    }
    // Returns 0 both when there is no player and when the player was in a bad state and has just
    // been rebuilt.
    return 0;
  }

  public final float getBufferedPercent() {
    return service.bufferedPercent;
  }

  public final boolean isPlaying() {
    try {
      if (service.mediaPlayer != null) {
        return service.mediaPlayer.isPlaying();
      }
    } catch (IllegalStateException ise) {
      prepare();
    }
    return false;
  }
  
  /** 
   * initial step for a new feed.  prepares a MediaPlayer for the given path, to which any commands are then directed.
   */
  public final void prepare() {
    try {
      if (service.mediaPlayer != null) {
        // Releasing first also stops the progress thread and cancels the notification, so the old
        // player leaves nothing running.
        release();
      }

      // Reset so the service's increase-only buffering check starts over for the new source.
      service.bufferedPercent = 0.0f;

      service.mediaPlayer = new MediaPlayer();
      service.mediaPlayer.setOnPreparedListener(service);
      service.mediaPlayer.setOnBufferingUpdateListener(service);
      service.mediaPlayer.setOnSeekCompleteListener(service);
      service.mediaPlayer.setOnCompletionListener(service);
      service.mediaPlayer.setDataSource(service, Uri.parse(service.currentUrl));
      // Returns at once; AudioService.onPrepared passes the ready event to the callback, and
      // starting the player is only valid after that.
      service.mediaPlayer.prepareAsync();

    } catch (Exception e) {
      service.reportError(e);
    }
  }

  /** start a progress thread */
  public final void startProgressUpdates() {
    startProgressThread();
  }

  /** kill the progress thread */
  public final void stopProgressUpdates() {
    if (service.progressThread != null) {
      service.progressThread.stopPolling();
      // Clearing the field lets a later startProgressThread create a fresh thread.
      service.progressThread = null;
    }
  }

  public final void play() {
    try {
      if (service.mediaPlayer != null) {
        service.mediaPlayer.start();
        service.cancelNotification();
        CharSequence text = service.getText(R.string.audio_service_started);
        Notification notification = new Notification(android.R.drawable.ic_media_play, text, System.currentTimeMillis());
        Intent notificationIntent;
        // With an entry url the notification reopens that entry through FeedLaunchActivity,
        // passing feedUrl as url and entryUrl as entry_url; otherwise it opens MainActivity.
        if (!StringUtils.isEmpty(service.entryUrl)) {
          notificationIntent = new Intent(service, FeedLaunchActivity.class);
          Bundle bundle = new Bundle();
          bundle.putString("url", service.feedUrl);
          bundle.putString("entry_url", service.entryUrl);
          MonitorModule.getMonitor().info("Audio Service setting notification for entry [" + 
              bundle.toString() + "]");
          notificationIntent.putExtras(bundle);
        } else {
          notificationIntent = new Intent(service, MainActivity.class);
        }
        PendingIntent contentIntent = PendingIntent.getActivity(service, 0, notificationIntent,
                268500992);

        // Set the info for the views that show in the notification panel.
        notification.setLatestEventInfo(service, service.title,
                       service.getText(R.string.audio_service_hint), contentIntent);

        // Send the notification.
        service.notificationManager.notify(service.notificationId, notification);
        if (service.callback != null) service.callback.onStarted();   
        // Recorded only after a successful start, so getCurrentUrl now reports the url that is
        // playing.
        service.previousUrl = service.currentUrl;
        startProgressThread();        
      }
    } catch (Exception e) {
      service.reportError(e);
      // On any failure the player is rebuilt from currentUrl, leaving it preparing rather than
      // playing.
      prepare();            
    }
  }
  
  private final void startProgressThread() {
    // A thread is replaced only when absent or when it has stopped by itself, which
    // MediaProgressThread does after an IllegalStateException; the new thread reads the player's
    // duration when constructed.
    if ((service.progressThread == null) || !service.progressThread.isRunning()) {
      if (service.mediaPlayer != null) {
        service.progressThread = new AudioProgressThread(this, service.mediaPlayer);
        service.progressThread.start();            
      }
    }
  }

  /** pause the audio and cancel the notification.  does not detach callback. */
  public final void pause() {
    try {
      if (service.mediaPlayer != null) {
        // The progress thread keeps polling, but since the player is not playing it sends no
        // progress until playback starts again.
        service.mediaPlayer.pause();
        service.cancelNotification();        
        if (service.callback != null) service.callback.onPaused();   
      }
    } catch (Exception e) {
      service.reportError(e);
    }
  }

  /** resume playing */
  public final void resume() throws RemoteException {
    // Builds the same notification as play and fires onResumed, but does not update previousUrl or
    // start a progress thread; exceptions are not caught here and reach the caller.
    if (service.mediaPlayer != null) {
      service.mediaPlayer.start();
      service.cancelNotification();
      CharSequence text = service.getText(R.string.audio_service_started);
      Notification notification = new Notification(android.R.drawable.ic_media_play, text, System.currentTimeMillis());

      Intent notificationIntent;
      if (!StringUtils.isEmpty(service.entryUrl)) {
        notificationIntent = new Intent(service, FeedLaunchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", service.feedUrl);
        bundle.putString("entry_url", service.entryUrl);
        MonitorModule.getMonitor().info("Audio Service setting notification for entry [" + 
            bundle.toString() + "]");
        notificationIntent.putExtras(bundle);
      } else {
        notificationIntent = new Intent(service, MainActivity.class);
      }
      
      PendingIntent contentIntent = PendingIntent.getActivity(service, 0, notificationIntent,
              268500992);

      // Set the info for the views that show in the notification panel.
      notification.setLatestEventInfo(service, service.title,
                     service.getText(R.string.audio_service_hint), contentIntent);

      // Send the notification.
      service.notificationManager.notify(service.notificationId, notification);
      if (service.callback != null) service.callback.onResumed();   
    }
  }

  /** release the player.  does not detach callback */
  public final void release() {
    try {
      if (service.mediaPlayer != null) {    
        service.mediaPlayer.release();
        service.mediaPlayer = null;
        service.cancelNotification();
        if (service.callback != null) service.callback.onReleased();
        
        if (service.progressThread != null) {
          service.progressThread.stopPolling();
          service.progressThread = null;
        }
      }
      service.bufferedPercent = 0.0f;
    } catch (Exception e) {
      service.reportError(e);
    }
  }
  
  /** after attaching, all callback events will be returned */
  public final void registerCallback(IAudioCallback callback) {
    // Only one callback is held; registering replaces the previous one, and every service event is
    // dropped while it is null.
    service.callback = callback;
  }
  
  /** after detaching, callback events will be ignored */
  public final void unregisterCallback() {
    service.callback = null;
  }
}
