/*
 * Handles the entry page's audio link by sliding the audio bar into view and getting the
 * WebViewActivity's AudioController ready to play the entry's audio. It shares the activity's
 * audioBarShown flag with hideAudioBar and resetAudioBar, and resets audioSeekBar when a track
 * must load.
 */
package com.cyvotia.app273661.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app273661.R;
import com.cyvotia.app273661.web.UrlHandler;

final class AudioBarListener implements UrlHandler {
	private WebViewActivity activity;

	AudioBarListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handle(String url) {
		View audioLayout = activity.findViewById(R.id.audio_player);
		if (!activity.audioBarShown) {

			audioLayout.getParent().bringChildToFront(audioLayout);
			audioLayout.setVisibility(View.VISIBLE);
			Animation slideIn = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
			slideIn.setFillAfter(true);
			audioLayout.startAnimation(slideIn);
			activity.audioBarShown = true;

			activity.audioPlayer.startMonitoring();
		}

		boolean playing = activity.audioPlayer.isPlaying();
		String currentUrl = activity.audioPlayer.getUrl();
		// A null controller URL counts as new, so a player that has never loaded a track always
		// prepares.
		boolean newUrl = currentUrl == null || !activity.entry.getPlayableAudioUrl().equals(currentUrl);

		if (newUrl && playing) {
			activity.audioPlayer.pause();
		}

		// If the same track is already playing, only the bar is shown and playback is left alone.
		if (!playing || newUrl) {
			ImageView play = (ImageView) audioLayout.findViewById(R.id.audiobar_play);
			ImageView pause = (ImageView) audioLayout.findViewById(R.id.audiobar_pause);
			ProgressBar spinner = (ProgressBar) audioLayout.findViewById(R.id.audiobar_spinner);

			spinner.setVisibility(View.VISIBLE);
			play.setVisibility(View.GONE);
			pause.setVisibility(View.GONE);

			activity.audioSeekBar.setProgress(0);
			activity.audioSeekBar.setSecondaryProgress(0);
			activity.audioPlayer.prepare();
		}
	}
}
