/*
 * Attached to a fade-out animation; the start and repeat events do nothing, so the view stays
 * visible and keeps its place until the end event, when it becomes INVISIBLE rather than GONE.
 */
package com.cyvotia.app273661.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the view once it has faded out. The finished animation is cleared, since a view that
 * still holds one keeps receiving touches while invisible. INVISIBLE keeps the layout unchanged
 * for the next fade-in, which makes the view visible again as it starts.
 */
final class FadeOutAnimationListener implements Animation.AnimationListener {

	private VideoViewActivityNew activity;
	private View view;

	FadeOutAnimationListener(VideoViewActivityNew activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		view.clearAnimation();
		view.setVisibility(View.INVISIBLE);
	}

}
