/*
 * Only onServiceConnected acts, and only when the service connects, so audio started later is not
 * paused by this listener; the audioController it reads belongs to the activity passed in.
 */
package com.cyvotia.app273661.activity;

import com.cyvotia.app273661.media.audio.AudioCallback;

/**
 * Audio service listener of the video player. It only pauses audio that is playing once the
 * service connects, so the audio does not play over the video; other events are ignored.
 */
final class VideoAudioCallback implements AudioCallback {

	private VideoViewActivityNew activity;

	VideoAudioCallback(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected() {
		// Checked first, so a service that is idle or already paused is left alone.
		if (activity.audioController.isPlaying()) {
			activity.audioController.pause();
		}
	}

	@Override
	public final void onPrepared() {
	}

	@Override
	public final void onBufferingUpdate(float percent) {
	}

	@Override
	public final void onError(String message) {
	}

	@Override
	public final void onProgress(float percentage) {
	}

	@Override
	public final void onStarted() {
	}

	@Override
	public final void onPaused() {
	}

	@Override
	public final void onResumed() {
	}

	@Override
	public final void onCompletion() {
	}

}
