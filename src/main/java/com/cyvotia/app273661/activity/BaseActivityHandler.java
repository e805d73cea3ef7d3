/*
 * Forwards every message this Handler receives to the owning BaseActivity's handleMessage.
 */
package com.cyvotia.app273661.activity;

import android.os.Handler;
import android.os.Message;

final class BaseActivityHandler extends Handler {

	private BaseActivity activity;

	BaseActivityHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.handleMessage(msg);
	}
}
