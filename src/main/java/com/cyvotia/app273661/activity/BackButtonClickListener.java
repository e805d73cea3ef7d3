/*
 * Sends back-button taps to onBackPressed only while the player's controls are visible, so taps
 * while they are faded out do nothing.
 */
package com.cyvotia.app273661.activity;

import android.view.View;

final class BackButtonClickListener implements View.OnClickListener {
	private VideoViewActivityNew activity;

	BackButtonClickListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.controlsVisible) {
			activity.onBackPressed();
		}
	}

}
