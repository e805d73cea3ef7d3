package com.cyvotia.app273661.activity;

import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app273661.media.audio.AudioCallback;
import com.cyvotia.app273661.error.ErrorReporter;

/**
 * Handles callbacks from the media player related to playback status.
 * 
 */
final class MediaPlayerCallback implements AudioCallback {
    
    /**
     * These fields are package-visible so the posted runnables can change these views. Every view
     * change goes through runOnUiThread or the handler, whatever thread the player calls back on.
     */
    final WebViewActivity activity;
    final ProgressBar progressBar;
    final ImageView playbackIcon;
    final ImageView playingIcon;
     

    MediaPlayerCallback(WebViewActivity inActivity, ProgressBar inProgressBar,
                         ImageView inPlayback, ImageView inPlaying)
    {
        super();
        activity = inActivity;
        progressBar = inProgressBar;
        playbackIcon = inPlayback;
        playingIcon = inPlaying;
    }
    
    /**
     * Hides the progress bar and playback icon and shows the playing icon.
     */
    @Override
    public final void onStarted() {
        activity.runOnUiThread(new ShowLoadingRunnable(this));
    }
    
    /**
     * Hides the progress bar and playback icon and shows the playing icon.
     */
    @Override
    public final void onResumed() {
        activity.runOnUiThread(new ShowIdleRunnable(this));
    }

    /**
     * Resets the audio bar if audio is playing.
     */
    @Override
    public final void onServiceConnected() {
        // Posted on connection so the bar is reset when audio is already playing.
        activity.runOnUiThread(new PlaybackEndedRunnable(this));
    }

    /**
     * Updates the seek bar with the playback progress.
     * 
     * @param progress The playback progress as a fraction of the whole.
     */
    @Override
    public final void onProgress(float progress) {
        //Skip progress updates while the user is seeking.
        if (!activity.userSeeking) {
            
            //Calculate how much of the seekbar to fill in to indicate the current playback time.
            int progressScaled = (int)(Math.ceil(activity.audioSeekBar.getMax() * progress));
            
            //Post a handler action to update the UI.
            Message message = Message.obtain();
            // Ceil rounds any nonzero progress up; for example, max 1000 at 0.4567 gives 457.
            // Buffering updates use 10002, so this code must stay distinct from that one.
            message.what = 10001;
            message.getData().putInt("progress", progressScaled);
            // Message.obtain reuses pooled messages. sendMessage delivers on the handler's thread
            // rather than the caller's.
            activity.getHandler().sendMessage(message);
        }
    }

    /**
     * Shows the playing state and starts playback.
     */
    @Override
    public final void onPrepared() {
        activity.runOnUiThread(new ShowPausedRunnable(this));
    }

    /**
     * Shows the playback icon and hides the playing icon.
     */
    @Override
    public final void onPaused() {
        activity.runOnUiThread(new ShowPlayingAltRunnable(this));
    }

    /**
     * Reports a playback error, hides the progress bar and shows an error message.
     * 
     * @param message The error message.
     */
    @Override
    public final void onError(String message) {
    
        // The message is wrapped in an Exception for the reporter, and the dialog is shown
        // separately on the UI thread.
        ErrorReporter.reportException(new Exception(message));
        activity.runOnUiThread(new AudioErrorRunnable(this));
        
    }

    /**
     * Fills in the buffering indicator in the seek bar.
     * 
     * @param buffer The portion buffered as a fraction of the whole.
     */
    @Override
    public final void onBufferingUpdate(float buffer) {
        
        //Calculate how much of the seekbar to fill in to indicate the current buffering progress.
        int progressScaled = (int)(Math.ceil(activity.audioSeekBar.getMax() * 
                          buffer));
        
        //Post a handler action to update the UI.
        Message message = Message.obtain();
        // Example: max 1000 at 0.0001 buffered gives ceil(0.1) = 1. Unlike onProgress, this is
        // sent even while the user is dragging the seek bar.
        message.what = 10002;
        message.getData().putInt("progress", progressScaled);
        activity.getHandler().sendMessage(message);
    }

    /**
     * Shows the playback icon and hides the playing icon.
     */
    @Override
    public final void onCompletion() {
        activity.runOnUiThread(new ShowPlayingRunnable(this));
    }

}
