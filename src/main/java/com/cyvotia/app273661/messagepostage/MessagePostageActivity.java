package com.cyvotia.app273661.messagepostage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.cyvotia.app273661.R;

import java.security.InvalidParameterException;

public class MessagePostageActivity extends Activity {
	/**
	 * Target URI for the POST. SubmitClickListener reads it directly when the button is pressed.
	 * It is never null once onCreate returns.
	 */
	String moduleUri;

	/**
	 * When the activity is created, check the parameters in the saved instance state and the ones in the requesting
	 * intent in search of the parameters required by the module. If they are found, display the layout, initialize the
	 * result handler, retrieve the text editor component and register the listener that will trigger server-side
	 * message posting once the submission button is pressed.
	 * 
	 * @throws InvalidParameterException if the activity is started without required parameters in the intent and saved
	 *             state
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fresh start takes the URI from the launching intent. A recreated activity takes it
		// from the saved bundle under the same key and does not look at the intent again.
		if (savedInstanceState == null) {
			final Intent i = getIntent();
			if (i.hasExtra("com.cyvotia.app273661.UiExtra.MODULE_URI")) {
				this.moduleUri = i.getStringExtra("com.cyvotia.app273661.UiExtra.MODULE_URI");
			} else {
				throw new InvalidParameterException();
			}
		} else {
			this.moduleUri = savedInstanceState.getString("com.cyvotia.app273661.UiExtra.MODULE_URI");
		}
		// Catches an extra that is present but null, or a saved bundle without the key.
		if (this.moduleUri == null) {
			throw new InvalidParameterException();
		}

		// Built before the listener so the listener can pass it to each PostMessageTask.
		final PostCallback dialogHandler = new DialogResultHandler(this);
		// Set layout
		setContentView(R.layout.message_postage_activity);
		// Set up the text editor component to hold the posted message
		final EditText textEditor = (EditText) findViewById(R.id.message_postage_activity_text_editor);
		// Register submission button listener
		final FrameLayout submit = (FrameLayout) findViewById(R.id.message_postage_activity_submission_button);
		submit.setOnClickListener(new SubmitClickListener(this, textEditor, dialogHandler));
	}

	/**
	 * Save the module URI.
	 * 
	 * @param outState a Bundle to store the state of the activity (including the retrieved module URI)
	 */
	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Must use the key onCreate reads, or a recreated activity throws.
		outState.putString("com.cyvotia.app273661.UiExtra.MODULE_URI", this.moduleUri);

	}

	/**
	 * Override the back-press behavior to remove transition animation.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Must come after the finish done by super.onBackPressed() to suppress the exit animation.
		overridePendingTransition(0, 0);
	}

	/**
	 * Dialog ids are 0 for progress, 1 for success and 2 for failure. DialogResultHandler and
	 * SubmitClickListener rely on these numbers, and any other id yields null.
	 */
	@Override
	protected Dialog onCreateDialog(final int id) {
		AlertDialog dialog = null;
		switch (id) {
		// Progress dialog
			case 0: {
				// Not cancelable, so it stays until the task reports a result.
				dialog = new ProgressDialog(this);
				((ProgressDialog) dialog).setMessage(getString(R.string.message_postage_activity_progress_dialog_caption));
				((ProgressDialog) dialog).setCancelable(false);
				((ProgressDialog) dialog).setIndeterminate(true);
				break;
			}
			// Success dialog
			case 1:
				dialog = buildResultDialog(getString(R.string.message_postage_activity_success_dialog_caption));
				break;
			// Fail dialog
			case 2:
				dialog = buildResultDialog(getString(R.string.message_postage_activity_fail_dialog_caption));
				break;
		}
		return dialog;
	}

	/**
	 * Build a result dialog, which is composed by a text message and a dismissal button.
	 * 
	 * @param caption caption to be displayed in the dialog
	 * @return alert dialog to display in screen
	 */
	private AlertDialog buildResultDialog(final String caption) {
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		// Not cancelable either, so only the neutral button closes it.
		dialogBuilder.setMessage(caption).setCancelable(false)
				.setNeutralButton(getString(R.string.message_postage_activity_result_dialog_button_caption), new DismissListener(this));
		return dialogBuilder.create();
	}
}
