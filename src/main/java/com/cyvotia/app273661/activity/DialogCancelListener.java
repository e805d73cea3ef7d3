/*
 * Finishes the video activity when its loading dialog is cancelled, for example with the back key
 * while the video loads.
 */
package com.cyvotia.app273661.activity;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
	private VideoViewActivityNew activity;

	DialogCancelListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}

}
