package com.cyvotia.app273661.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

import com.cyvotia.app273661.R;
import com.cyvotia.app273661.util.ErrorDialog;

/**
 * Dismisses the progress dialog and shows an error message when
 * video playback fails.
 * 
 */

final class VideoErrorListener implements MediaPlayer.OnErrorListener {

     private VideoViewActivityNew activity;
     private ProgressDialog dialog;
     
     VideoErrorListener(VideoViewActivityNew inActivity,
               ProgressDialog inDialog) {
          activity = inActivity;
          dialog = inDialog;
     }
     
     /**
      * Dismisses the progress dialog and shows an error dialog.
      * 
      * @param mp The MediaPlayer object.
      * @param what The error type.
      * @param extra The extra error code.
      */
     @Override
     public final boolean onError(MediaPlayer mp, int what, int extra) {
         // The buffering dialog is dismissed first so it isn't left behind the error dialog.
         dialog.dismiss();
         // Returning true tells MediaPlayer the error is handled, so the completion listener is
         // not called.
         ErrorDialog.showErrorDialog(activity,
                 activity.getText(R.string.video_error_message));
         
         //Indicate that the error is handled.
         return true;
     }

}
