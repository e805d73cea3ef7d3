/*
 * Starts seek-bar progress updates once the VideoView has prepared its media. It stops any updater
 * still running before creating a new VideoProgressListener, so only one thread drives the seek
 * bar, and holds the seek bar that listener scales progress into.
 */
package com.cyvotia.app273661.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.SeekBar;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoViewActivityNew activity;
	final SeekBar seekBar;
	final ProgressDialog progressDialog;

	VideoPreparedListener(VideoViewActivityNew activity, SeekBar seekBar, ProgressDialog progressDialog) {
		this.activity = activity;
		this.seekBar = seekBar;
		this.progressDialog = progressDialog;
	}

	@Override
	public final void onPrepared(MediaPlayer mediaPlayer) {
		if (activity.progressUpdater != null) {
			activity.progressUpdater.stopUpdates();
		}
		activity.progressUpdater = new VideoProgressListener(this, activity.videoView);
		activity.progressUpdater.start();
	}
}
