/*
 * Maps playback and buffering fractions of the video onto the seek bar, and uses the activity's
 * bufferComplete flag to decide when buffering is done and playback starts.
 */
package com.cyvotia.app273661.activity;

import android.widget.VideoView;

import com.cyvotia.app273661.lifecycle.MonitorModule;
import com.cyvotia.app273661.media.video.VideoProgressThread;

final class VideoProgressListener extends VideoProgressThread {
	final VideoPreparedListener parent;

	VideoProgressListener(VideoPreparedListener parent, VideoView videoView) {
		super(videoView);
		this.parent = parent;
	}

	@Override
	public final void onProgress(float progress) {
		// progress is a fraction: with a max of 1000 and progress 0.25 the bar is set to 250.
		int scaledProgress = (int) (parent.seekBar.getMax() * progress);
		parent.seekBar.setProgress(scaledProgress);
	}

	@Override
	public void onBufferingUpdate(float percent) {
		MonitorModule.getMonitor().info("Video buffer at " + percent);

		// Buffering counts as complete past 10 percent, or at once when no threshold is set; later
		// updates only move the secondary progress
		final float thresholdPercent = 10;
		if (!parent.activity.bufferComplete && parent.activity.bufferThreshold > 0 && percent <= thresholdPercent) {
			// Scales buffering against the 10 percent threshold, so 5 percent buffered reports as
			// 50.
			final float adjustedPercent = percent / thresholdPercent * 100;
			parent.activity.runOnUiThread(new BufferingProgressRunnable(this, adjustedPercent));
		} else if (!parent.activity.bufferComplete) {
			parent.activity.bufferComplete = true;
			parent.activity.runOnUiThread(new PlaybackStartRunnable(this));
		}

		// percent arrives as 0 to 100, so 40 on a bar with max 1000 gives a secondary progress of
		// 400.
		float convertedPercent = percent / 100;
		int secondaryProgress = (int) (parent.seekBar.getMax() * convertedPercent);
		parent.seekBar.setSecondaryProgress(secondaryProgress);
		
	}
}
