/*
 * Listens to fade-in animations of the video controls. It makes the view visible as the animation
 * starts, so a view that was GONE or INVISIBLE actually appears while its alpha rises. The other
 * callbacks do nothing.
 */
package com.cyvotia.app273661.activity;

import android.view.View;
import android.view.animation.Animation;

final class FadeAnimationListener implements Animation.AnimationListener {

	private VideoViewActivityNew activity;
	private View view;
	
	FadeAnimationListener(VideoViewActivityNew activity, View view) {
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public final void onAnimationStart(Animation animation) {
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
	}

}
