/*
 * Shows a modal error alert with the given message, an error icon and an OK button that dismisses
 * it.
 */
package com.cyvotia.app273661.util;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvotia.app273661.R;
import com.cyvotia.app273661.error.ErrorReporter;

public final class ErrorDialog {

	public static final void showErrorDialog(Context context, CharSequence message) {
		// Back cannot close the dialog; any exception from building or showing it is reported, not
		// thrown.
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(message)
				.setTitle("Error")
				.setIcon(R.drawable.error)
				.setCancelable(false)
				.setPositiveButton("OK", new DismissListener());
			
			builder.create().show();
		} catch (Exception e) {
			ErrorReporter.reportException(e);
		}
	}
	
}
