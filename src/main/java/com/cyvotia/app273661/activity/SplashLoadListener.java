/*
 * Receives the feed-load result for the splash screen and posts message 10001 to SplashActivity's
 * handler, unless SplashWaitThread has already loaded the feeds itself and set loaded. Errors go
 * to ErrorReporter, and progress and status are ignored.
 */
package com.cyvotia.app273661.activity;

import com.cyvotia.app273661.error.ErrorReporter;
import com.cyvotia.app273661.listener.ResultListener;

final class SplashLoadListener implements ResultListener {
	private SplashActivity activity;
	boolean loaded;
	
	SplashLoadListener(SplashActivity activity) {
		this.activity = activity;
		loaded = false;
	}

	@Override
	public final void onResult(Object item, Integer token) {
		if (!loaded) {
			activity.getHandler().sendEmptyMessage(10001);
		}
	}

	@Override
	public final void onProgress(Object item, Integer token) {
	}

	@Override
	public final void onStatus(String status) {
	}

	@Override
	public final void onError(Exception exception, Integer token) {
		ErrorReporter.reportException(exception);
	}
}
