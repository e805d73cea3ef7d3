package com.cyvotia.app273661.messagepostage;

/**
 * Implementation of PostCallback that handles the feedback of a successful/fail message posting attempt by respectively
 * displaying the SUCCESS and FAIL dialogs through the controlled MessagePostageActivity.
 */
final class DialogResultHandler implements PostCallback {
	private MessagePostageActivity activity;

	/**
	 * Initialize the callback through the activity that should be controlled by such handler.
	 * 
	 * @param activity MessagePostageActivity the handler will control
	 */
	DialogResultHandler(final MessagePostageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess() {
		// Both outcomes first remove the progress dialog (id 0) instead of only hiding it. They
		// then show dialog 1 on success or dialog 2 on failure.
		this.activity.removeDialog(0);
		this.activity.showDialog(1);
	}

	@Override
	public final void onFailure() {
		this.activity.removeDialog(0);
		this.activity.showDialog(2);
	}
}
