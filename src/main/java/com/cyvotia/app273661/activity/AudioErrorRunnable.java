/*
 * Posted by MediaPlayerCallback.onError through runOnUiThread, it hides the callback's progress
 * bar and shows the audio error dialog on the callback's activity.
 */
package com.cyvotia.app273661.activity;

import android.view.View;

import com.cyvotia.app273661.R;
import com.cyvotia.app273661.util.ErrorDialog;

/**
 * Shows an error message and hides the progress bar.
 *
 */
final class AudioErrorRunnable implements Runnable {
    
    private MediaPlayerCallback owner;
    
    AudioErrorRunnable(MediaPlayerCallback inOwner) {
        super();
        owner = inOwner;
    }
    
    @Override
    public final void run() {
    	// The bar is hidden first so no loading indicator stays up behind the error dialog.
    	owner.progressBar.setVisibility(View.GONE);
        ErrorDialog.showErrorDialog(owner.activity,
                owner.activity.getText(R.string.audio_error_message));
    }
}
