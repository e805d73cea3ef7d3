package com.cyvotia.app273661.messagepostage;

import android.content.DialogInterface;

/**
 * on-click listener that dismisses the clicked dialog.
 */
final class DismissListener implements DialogInterface.OnClickListener {
	private MessagePostageActivity activity;

	/**
	 * Store the activity that owns the dialog.
	 * 
	 * @param activity MessagePostageActivity that owns the dialog
	 */
	DismissListener(final MessagePostageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Closes only the result dialog. The activity stays open for another message.
		dialog.dismiss();
	}
}
