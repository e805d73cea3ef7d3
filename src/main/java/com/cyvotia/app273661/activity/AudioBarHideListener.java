/*
 * Attached to the audio bar's slide-out animation; the start and repeat events do nothing, so the
 * bar keeps its place in the layout for the whole slide and only leaves when the end event fires.
 */
package com.cyvotia.app273661.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Removes the audio bar from the layout once it has slid out. The finished animation is cleared,
 * since a view that still holds one is drawn and touched even when GONE. audioBarShown is already
 * reset by hideAudioBar.
 */
final class AudioBarHideListener implements Animation.AnimationListener {

	private WebViewActivity activity;
	private View audioLayout;

	AudioBarHideListener(WebViewActivity activity, View audioLayout) {
		this.activity = activity;
		this.audioLayout = audioLayout;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		audioLayout.clearAnimation();
		audioLayout.setVisibility(View.GONE);
	}

}
