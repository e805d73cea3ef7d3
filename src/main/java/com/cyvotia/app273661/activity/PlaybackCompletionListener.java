package com.cyvotia.app273661.activity;

import android.media.MediaPlayer;

import com.cyvotia.app273661.R;

/**
 * Rewinds the video and resets the play button when playback completes.
 * 
 */
final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

     private VideoViewActivityNew activity;     

     /**
      * On completion the video rewinds to 0, so the next start plays from the beginning, and the
      * play icon is shown to match.
      */
     PlaybackCompletionListener(VideoViewActivityNew inActivity) {
          activity = inActivity;
     }
     
     /**
      * Called when playback completes. Seeks back to the start and
      * shows the play icon.
      */
     @Override
     public final void onCompletion(MediaPlayer mp) {
          //Reset time indicator.
          activity.videoView.seekTo(0);
     
          //Reset play button image.
          activity.playButton.setImageResource(R.drawable.play_icon);
     }
}
