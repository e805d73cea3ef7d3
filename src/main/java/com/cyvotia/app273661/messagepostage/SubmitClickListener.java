package com.cyvotia.app273661.messagepostage;

import android.view.View;
import android.widget.EditText;

/**
 * on-click listener to post a message to a remote host when an associated UI component is pressed.
 */
final class SubmitClickListener implements View.OnClickListener {
	private MessagePostageActivity activity;
	private EditText editor;
	private PostCallback callback;

	SubmitClickListener(final MessagePostageActivity activity, final EditText textEditor, final PostCallback callback) {
		this.activity = activity;
		this.editor = textEditor;
		this.callback = callback;
	}

	/**
	 * Display the progress dialog when the click event happens, and initiate a backgrounded server-side message POST.
	 */
	@Override
	public final void onClick(final View view) {
		final String msg = this.editor.getText().toString();
		// Blank or whitespace-only input is ignored, with no dialog and no request. The untrimmed
		// text is what gets posted.
		if (msg.trim().length() > 0) {
			// Shown before the task starts. DialogResultHandler removes it when the result
			// arrives.
			this.activity.showDialog(0);
			new PostMessageTask(msg, this.activity.moduleUri, this.callback).execute(new Void[0]);
		}
	}
}
