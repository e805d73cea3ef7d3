package com.cyvotia.app273661.util;

import android.content.DialogInterface;

/**
 * Dismisses the dialog when a button is clicked
 */
final class DismissListener implements DialogInterface.OnClickListener {

	private Callback listener = null;
	
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// Whichever button was pressed, the dialog just closes.
		dialog.dismiss();
	}
}
